/*
 * Builds a VIP gift list screen in code and fills it from a network response. loadGiftView sets up
 * the HTTP client with a callback bound to this view, sends the gift-list request and at once
 * returns the frame from createView, which shows only a title bar and a loading spinner.
 * onGiftListLoaded later parses the response into ContactDetail entries, and buildGiftLayout
 * replaces the spinner with a header row and a pull-to-refresh list of clickable rows. All sizes
 * are fractions of the two constructor sizes, and createView must run before onGiftListLoaded,
 * which adds into the container that createView makes.
 */
package app.vip.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.announcement.model.ContactDetail;
import app.dialog.ResourceUtils;
import app.toollist2.ApiCommand;
import app.toollist2.ToolListHttpClient;
import app.toollist2.TouchBlockingLayout;
import app.toollist2.VipPage;
import app.vip.ProgressDialogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftListView {
    /**
     * Orientation codes for the constructor: PORTRAIT takes size1 as the width, and any other
     * value takes size2 as the width and size1 as the height.
     */
    public final static int PORTRAIT = 1;
    public final static int LANDSCAPE = 2;
    public static int defaultOrientation = LANDSCAPE;

    /**
     * Copied from defaultOrientation once, when the class is initialised, so later assignments to
     * defaultOrientation do not change it.
     */
    private static int initialOrientation = defaultOrientation;

    public interface GiftCloseListener {
        void onResult(int error_code, String error_message);
    }

    Activity activity;
    int orientation = -1;
    private float scaleA = 0f, scaleB = 0f, scaleC = 0f;
    /**
     * Width and height after the orientation swap in the constructor; with size1 = 720 and size2 =
     * 1280 a landscape view is 1280 wide and 720 tall.
     */
    private int widthPx;
    private int heightPx;
    private RelativeLayout rootLayout = null;
    private ToolListHttpClient httpClient = null;
    String titleText = "";
    GiftCloseListener closeListener = null;
    /**
     * Created once by createView; it holds the loading bar first, then the layout that
     * buildGiftLayout adds, and is emptied before a refresh rebuild.
     */
    private RelativeLayout contentContainer = null;          // content layout container
    /**
     * Created in createView with a newly generated id, which buildGiftLayout uses to check that
     * the bar is still in the container before removing it and nulling the field.
     */
    private ProgressBar loadingBar = null;                   // progress bar
    /**
     * Made on the first build; after a refresh completes it is emptied and nulled so that the next
     * build makes a new one.
     */
    private SwipeRefreshLayout refreshLayout = null;         // refresh layout
    /**
     * When true, onGiftListLoaded tears down the previous list before rebuilding; buildGiftLayout
     * resets it to false on every pass.
     */
    boolean refreshing = false;                             // 是否正在刷新
    /**
     * Replaced on every layout pass; each of its rows carries its gift's index as the view tag.
     */
    TouchBlockingLayout giftList = null;                     // gift list
    /**
     * Replaced by a new list on each load, in the same order as the response array, so row tags
     * index into it.
     */
    List<ContactDetail> gifts = null;                       // 真实礼包信息
    /**
     * Created lazily by createVipClient and kept for later requests.
     */
    ToolListHttpClient vipHttpClient = null;                 // HTTP Client
    ProgressDialogs pageTracker = null;

    /**
     * primarySize is size1 and secondarySize is size2 as given, without the orientation swap; row
     * height, splitter width and arrow size use primarySize, and the gaps between row parts use
     * secondarySize.
     */
    int primarySize = -1;
    int secondarySize = -1;
    FrameLayout rootFrame = null;
    // web mode
    WebPageView webPage = null;
    View placeholderView = null;
    private String leftLabel = "";
    private String rightLabel = "";
    /**
     * One listener instance is shared by every row, and the rows differ only by their integer tag.
     */
    private View.OnClickListener itemClickListener = new GiftItemClickListener(this);

    /**
     * Stores the sizes both as given and swapped: in PORTRAIT size1 becomes the width and size2
     * the height, otherwise the reverse. With size1 = 720 and size2 = 1280, landscape gives 1280 x
     * 720 and portrait 720 x 1280, so size1 is the short side in both.
     */
    public GiftListView(
            Activity activity,
            int orientation,
            int size1,
            int size2,
            String title,
            String leftLabel,
            String rightLabel,
            GiftCloseListener closeListener
    ) {
        this.activity = activity;
        this.orientation = orientation;
        this.closeListener = closeListener;
        this.titleText = title;
        this.primarySize = size1;
        this.secondarySize = size2;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;

        if(this.orientation == PORTRAIT) {
            this.widthPx = size1;
            this.heightPx = size2;
        } else {
            this.widthPx = size2;
            this.heightPx = size1;
        }
    }

    /**
     * Returns a pixel size, no larger than the view's current paint size, whose line height
     * (descent minus ascent) fits in maxHeight minus the vertical padding and a fixed 10px. It
     * measures on a copied paint and steps down 2px at a time. With maxHeight 65 and no padding
     * the budget is 55px, and a start size with a 60px line shrinks until the line is at most 55.
     * A budget of zero or less returns 20 without measuring.
     */
    public static float fitTextSize(TextView view, int maxHeight, String text) {
        int actualHeight = maxHeight - view.getPaddingTop() - view.getPaddingBottom() - 10;
        if (actualHeight <= 0) return 20f;
        TextPaint textPaint = new TextPaint(view.getPaint());
        float textSize = textPaint.getTextSize();
        // Font metrics are read again after each setTextSize, so the loop stops at the first size
        // that fits.
        while ((textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) > actualHeight) {
            textSize -= 2f;
            textPaint.setTextSize(textSize);
        }
        return textSize;
    }

    /**
     * Rebuilds the list from a JSON response whose Data field holds a JSON array, read with
     * getString and parsed again; each element's Title, Description and Url become a
     * ContactDetail's name, status and category. Parsing stops at the first error and keeps the
     * entries read so far, so a bad response gives an empty or partial list and no exception. The
     * rows are then rebuilt in the existing content container.
     */
    final void onGiftListLoaded(String data, int command) {
        int i;
        // A new list is made before parsing so old entries never mix with new ones, and a failed
        // parse still leaves a non-null list for buildGiftLayout.
        gifts = null;
        gifts = new ArrayList<ContactDetail>();

        try {
            JSONObject Mainjson = new JSONObject(data);
            JSONArray giftArray = new JSONArray(Mainjson.getString("Data"));
            for (i = 0; i < giftArray.length(); i++) {
                ContactDetail entry = new ContactDetail();
                entry.setName(giftArray.getJSONObject(i).getString("Title"));
                entry.setStatus(giftArray.getJSONObject(i).getString("Description"));
                entry.setCategory(giftArray.getJSONObject(i).getString("Url"));
                gifts.add(entry);
            }
        } catch (Exception e) {
            Log.d("", "Exception");
            Log.i("", e.toString());
        }

        // After a pull-to-refresh, the old swipe layout and everything in the container are
        // discarded; nulling refreshLayout makes buildGiftLayout create a new one, and the old
        // list's children are set clickable again.
        if (refreshing) {
            Log.d("", "setRefreshing(false)");
            refreshLayout.setRefreshing(false);
            refreshLayout.removeAllViews();
            refreshLayout = null;
            contentContainer.removeAllViews();
            if (null != giftList) {
                giftList.setChildClickable(true);
            }
        }

        buildGiftLayout();
    }

    /**
     * Fills contentContainer with a vertical layout: a header row with the two labels, then a
     * swipe-to-refresh area that holds a scroll view with one row per gift. It needs the
     * contentContainer from createView and a non-null gifts list, and it adds to the container
     * without clearing it first.
     */
    private void buildGiftLayout() {
        // hide loading progress bar
        if (null != loadingBar) {
            // The bar is removed only while it is still a child of the container, found by the id
            // that createView gave it; otherwise the field stays set.
            if (null != contentContainer.findViewById(loadingBar.getId())) {
                contentContainer.removeView(loadingBar);
                loadingBar = null;
            }
        }
        // Cleared here so that the next response counts as a plain load unless refreshing is set
        // to true again.
        refreshing = false;

        LinearLayout mainLayout = new LinearLayout(activity);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        mainLayout.setLayoutParams(mainParams);
        contentContainer.addView(mainLayout);
        LinearLayout.LayoutParams params0;
        {
            {
                // label: top frame
                {
                    // The header row must be the first child of mainLayout, because both labels
                    // are later added through mainLayout.getChildAt(0).
                    LinearLayout topLayout = new LinearLayout(activity);
                    topLayout.setOrientation(LinearLayout.HORIZONTAL);
                    params0 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // In landscape widthPx is size2 and in portrait heightPx is size2, so the
                    // vertical padding is size2 / 48 either way; with 1280 that is 26px.
                    if (LANDSCAPE == orientation) {
                        topLayout.setPadding(0, widthPx / 48, 0, widthPx / 48);
                    } else if (PORTRAIT == orientation) {
                        topLayout.setPadding(0, heightPx / 48, 0, heightPx / 48);
                    }
                    topLayout.setLayoutParams(params0);
                    mainLayout.addView(topLayout);
                }

                float labelTextSize = 0f;
                // caculate label text size
                {
                    // A throwaway TextView set to 50sp is passed to ResourceUtils.fitTextSize to
                    // size the labels and is never added to the layout.
                    TextView textView = new TextView(activity);
                    textView.setTextSize(50);
                    if (LANDSCAPE == orientation) {
                        // Sizes the labels from the first gift's name, or an empty name when
                        // there are no gifts. The height cap is the shorter side / 14, for
                        // example 720 / 14 = 51px.
                        labelTextSize = ResourceUtils.fitTextSize(textView, heightPx / 14, gifts.isEmpty() ? "" : gifts.get(0).getName());
                    } else if (PORTRAIT == orientation) {
                        // widthPx is size1 in portrait, so both branches cap the label height at
                        // size1 / 14.
                        labelTextSize = ResourceUtils.fitTextSize(textView, widthPx / 14, gifts.isEmpty() ? "" : gifts.get(0).getName());
                    }
                }

                // left label
                {
                    TextView textView = new TextView(activity);
                    // One third of the view's width, the same as each row's name column, so the
                    // left label sits above the names.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            widthPx / 3,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    textView.setText(leftLabel);
                    textView.setTextColor(Color.parseColor("#5B5B5B"));
                    // The labels and all row text share labelTextSize, in pixel units.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(params1);
                    ((LinearLayout) (mainLayout.getChildAt(0))).addView(textView);
                }
                // right label
                {
                    TextView textView = new TextView(activity);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // Weight 1 gives the right label the rest of the header row's width.
                    params1.weight = 1.0f;
                    textView.setLayoutParams(params1);
                    textView.setText(rightLabel);
                    textView.setTextColor(Color.parseColor("#5B5B5B"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
                    textView.setGravity(Gravity.CENTER);
                    ((LinearLayout) (mainLayout.getChildAt(0))).addView(textView);
                }

                {
                    // Reused if it still exists; after a refresh it was nulled, so a new one is
                    // made here.
                    if (null == refreshLayout) {
                        refreshLayout = new SwipeRefreshLayout(activity);
                    }
                    params0 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    // Weight 1 lets the refresh area take the height left below the header row.
                    params0.weight = 1;
                    refreshLayout.setLayoutParams(params0);
                    // A new refresh listener, given this view, is attached on every build.
                    refreshLayout.setOnRefreshListener(new GiftRefreshListener(this));
                    mainLayout.addView(refreshLayout);
                }

                {
                    // ScrollView
                    {
                        ScrollView scrollView = new ScrollView(activity);
                        scrollView.setVerticalScrollBarEnabled(false);
                        params0 = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        scrollView.setLayoutParams(params0);
                        // SwipeRefreshLayout gets the ScrollView as its single scrollable child,
                        // and the gift list goes inside the ScrollView.
                        refreshLayout.addView(scrollView);
                        giftList = null;
                        giftList = new TouchBlockingLayout(activity);
                        // With motion event splitting off, a second finger cannot press another
                        // row while one row is being touched.
                        giftList.setMotionEventSplittingEnabled(false);
                        giftList.setOrientation(LinearLayout.VERTICAL);
                        params0 = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        giftList.setLayoutParams(params0);
                        scrollView.addView(giftList);
                    }

                    // index follows the iteration order of gifts, so each row's tag equals its
                    // gift's position in the list.
                    int index = 0;
                    for (ContactDetail gift : gifts) {
                        // single line item
                        {
                            LinearLayout lineView = new LinearLayout(activity);
                            lineView.setOrientation(LinearLayout.HORIZONTAL);
                            lineView.setGravity(Gravity.CENTER_VERTICAL);
                            lineView.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "np_vip_gift_item")));
                            lineView.setClickable(true);
                            lineView.setTag(index);
                            index++;
                            lineView.setOnClickListener(itemClickListener);
                            // Row height is size1 / 5, and padding and bottom margin are size2 /
                            // 60 in both orientations; with 720 and 1280 that is a 144px row with
                            // 21px padding and gap.
                            if (LANDSCAPE == orientation) {
                                params0 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        primarySize / 5
                                );
                                lineView.setPadding(widthPx / 60, widthPx / 60, widthPx / 60, widthPx / 60);
                                params0.setMargins(0, 0, 0, widthPx / 60);
                            } else if (PORTRAIT == orientation) {
                                params0 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        primarySize / 5
                                );
                                lineView.setPadding(heightPx / 60, heightPx / 60, heightPx / 60, heightPx / 60);
                                params0.setMargins(0, 0, 0, heightPx / 60);
                            } else {
                                params0 = null;
                            }
                            lineView.setLayoutParams(params0);
                            {
                                {
                                    // Name column: a single line cut with an ellipsis, laid out
                                    // one third of the view wide so it lines up under the left
                                    // label.
                                    TextView textView1 = new TextView(activity);
                                    textView1.setSingleLine(true);
                                    textView1.setEllipsize(TextUtils.TruncateAt.END);
                                    textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
                                    if (LANDSCAPE == orientation) {
                                        textView1.setMaxWidth(widthPx * 2 / 3);
                                    } else if (PORTRAIT == orientation) {
                                        textView1.setMaxWidth(widthPx * 2 / 3);
                                    }
                                    textView1.setLayoutParams(new LinearLayout.LayoutParams(
                                            widthPx / 3,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                            ));
                                    textView1.setText(gift.getName());
                                    textView1.setTextColor(Color.parseColor("#5B5B5B"));
                                    lineView.addView(textView1);
                                }
                                {
                                    View splitterView = new View(activity);
                                    // The splitter is size1 / 250 wide (2px for 720) and as tall
                                    // as the row, with a size2 / 60 gap on its left.
                                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                            primarySize / 250,
                                            ViewGroup.LayoutParams.MATCH_PARENT
                                    );
                                    params1.setMargins(secondarySize / 60, 0, 0, 0);
                                    splitterView.setBackgroundColor(Color.parseColor("#2E2E2E"));
                                    splitterView.setLayoutParams(params1);
                                    lineView.addView(splitterView);
                                }

                                {
                                    // Status column: up to two lines, taking through weight 1 the
                                    // width left after the name, splitter and arrow.
                                    TextView textView1 = new TextView(activity);
                                    textView1.setMaxLines(2);
                                    textView1.setEllipsize(TextUtils.TruncateAt.END);
                                    textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
                                    if (LANDSCAPE == orientation) {
                                        textView1.setMaxWidth(widthPx * 2 / 3);
                                    } else if (PORTRAIT == orientation) {
                                        textView1.setMaxWidth(widthPx * 2 / 3);
                                    }
                                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                    );
                                    params1.setMargins(secondarySize / 60, 0, 0, 0);
                                    params1.weight = 1.0f;
                                    textView1.setLayoutParams(params1);
                                    textView1.setText(gift.getStatus());
                                    textView1.setTextColor(Color.parseColor("#5B5B5B"));
                                    lineView.addView(textView1);
                                }

                                {
                                    // The arrow is size1 / 13 tall, and its width keeps a 100:177
                                    // ratio with integer division at each step; for 720 it is 55px
                                    // tall and 55 * 100 / 177 = 31px wide.
                                    ImageView imageView = new ImageView(activity);
                                    if (LANDSCAPE == orientation) {
                                        params0 = new LinearLayout.LayoutParams(
                                                primarySize / 13 * 100 / 177,
                                                primarySize / 13
                                        );
                                    } else if (PORTRAIT == orientation) {
                                        params0 = new LinearLayout.LayoutParams(
                                                primarySize / 13 * 100 / 177,
                                                primarySize / 13
                                        );
                                    } else {
                                        params0 = null;
                                    }

                                    params0.setMargins(secondarySize / 60, 0, 0, 0);
                                    imageView.setLayoutParams(params0);
                                    // The arrow bitmap is decoded again for every row.
                                    imageView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), ResourceUtils.getDrawableId(activity, "arrow_1")));
                                    lineView.addView(imageView);
                                }
                            }
                            giftList.addView(lineView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the HTTP client only once but installs a new GiftListCallback, given this view, on
     * every call.
     */
    private void createVipClient() {
        Log.e("", "createVIPHttpClient");
        if (null == vipHttpClient) {
            vipHttpClient = new ToolListHttpClient(activity);
        }
        vipHttpClient.setVvipCallback(new GiftListCallback(this));
    }

    /**
     * Sends the gift-list request and returns the view at once; until the response arrives through
     * the client's callback, the view shows only the spinner. The request goes out before
     * createView builds the container that onGiftListLoaded adds into.
     */
    public View loadGiftView() {
        createVipClient();
        vipHttpClient.sendRequest(activity, ApiCommand.GetVIPGiftListInfo, -1, "");
        return createView(VipPage.VIP_SERIAL_NUMBER);
    }

    /**
     * Builds the frame: a fixed-size background layout holding a centred column 90% of the width,
     * with a title bar above a content container that starts with a loading spinner. In landscape
     * with 1280 x 720 the column is 1280 - 128 = 1152px wide, the title bar 720 * 2 / 11 = 130px
     * tall and the close button 720 * 2 / 23 = 62px square. rootFrame, rootLayout,
     * contentContainer and loadingBar are created once and reused.
     */
    public View createView(VipPage page) {

        if (rootFrame == null) {
            rootFrame = new FrameLayout(activity);
        }
        FrameLayout.LayoutParams paramsFrame = new FrameLayout.LayoutParams(widthPx, heightPx);
        rootFrame.setLayoutParams(paramsFrame);

        // create root layout
        if (null == rootLayout) {
            rootLayout = new RelativeLayout(activity);
        }
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(widthPx, heightPx);
        rootLayout.setLayoutParams(params0);
        rootLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));
        rootFrame.addView(rootLayout);
        {
            // main layout
            LinearLayout mainLayout = new LinearLayout(activity);
            params0 = new RelativeLayout.LayoutParams(
                    widthPx - widthPx / 10,
                    heightPx
            );
            params0.addRule(RelativeLayout.CENTER_IN_PARENT);
            mainLayout.setLayoutParams(params0);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.addView(mainLayout);
            {
                // title bar
                {
                    RelativeLayout titleBar = new RelativeLayout(activity);
                    titleBar.setBackgroundResource(ResourceUtils.getDrawableId(activity, "titie"));
                    if (orientation == LANDSCAPE) {
                        params0 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                heightPx * 2 / 11
                        );
                        titleBar.setLayoutParams(params0);
                    } else if (orientation == PORTRAIT) {
                        params0 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                widthPx * 2 / 11
                        );
                        titleBar.setLayoutParams(params0);
                    } else {
                        titleBar.setLayoutParams(null);
                    }
                    mainLayout.addView(titleBar);

                    // button
                    {
                        ImageButton closeButton = new ImageButton(activity);
                        closeButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "btn_prev"));
                        if (LANDSCAPE == orientation) {
                            params0 = new RelativeLayout.LayoutParams(
                                    heightPx * 2 / 23,
                                    heightPx * 2 / 23
                            );
                        } else if (PORTRAIT == orientation) {
                            params0 = new RelativeLayout.LayoutParams(
                                    widthPx * 2 / 23,
                                    widthPx * 2 / 23
                            );
                        } else {
                            params0 = null;
                        }
                        params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//LEFT
                        params0.addRule(RelativeLayout.CENTER_IN_PARENT);//VERT
                        closeButton.setLayoutParams(params0);
                        // Close clicks go to a CloseGiftListener that is given this view.
                        closeButton.setOnClickListener(new CloseGiftListener(this));
                        titleBar.addView(closeButton);
                    }

                    // title text
                    {
                        TextView titleTextView = new TextView(activity);
                        titleTextView.setSingleLine(true);
                        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
                        if (LANDSCAPE == orientation) {
                            titleTextView.setMaxWidth(widthPx * 2 / 3);
                        } else if (PORTRAIT == orientation) {
                            titleTextView.setMaxWidth(widthPx * 2 / 3);
                        }
                        // The 53sp set here is only the starting size that fitTextSize shrinks
                        // from; the title is fitted to the bar's height, and the ellipsis limits
                        // its width.
                        titleTextView.setTextSize(53);
                        float textSize = 0f;
                        if (LANDSCAPE == orientation) {
                            // The height budget is size1 / 11 in both orientations; for 720 that
                            // is 65px, from which padding and 10px are subtracted.
                            textSize = fitTextSize(titleTextView, heightPx / 11, titleText);
                        } else if (PORTRAIT == orientation) {
                            textSize = fitTextSize(titleTextView, widthPx / 11, titleText);
                        }
                        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        titleTextView.setText(titleText);
                        titleTextView.setTextColor(Color.parseColor("#2E2E2E"));
                        params0 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                        params0.addRule(RelativeLayout.CENTER_IN_PARENT);
                        titleTextView.setLayoutParams(params0);
                        titleBar.addView(titleTextView);
                    }
                }

                // content container
                {
                    // The container is kept across calls so buildGiftLayout always adds into the
                    // one placed here; weight 1 gives it the height below the title bar.
                    if (null == contentContainer) {
                        contentContainer = new RelativeLayout(activity);
                    }
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    params1.weight = 1;
                    contentContainer.setLayoutParams(params1);
                    mainLayout.addView(contentContainer);

                    // loading progress bar
                    {
                        if (null == loadingBar) {
                            loadingBar = new ProgressBar(activity);
                        }
                        // A newly generated id on each call lets buildGiftLayout find the bar with
                        // findViewById before removing it.
                        loadingBar.setId(ProgressBar.generateViewId());
                        params0 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                        params0.addRule(RelativeLayout.CENTER_IN_PARENT);
                        loadingBar.setLayoutParams(params0);
                        loadingBar.setIndeterminateDrawable(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "toollsit_progress_round")));
                        contentContainer.addView(loadingBar);
                    }
                }
            }
        }

        // Callers get rootFrame, not rootLayout; the frame is given the same widthPx x heightPx
        // size.
        return rootFrame;
    }
}
