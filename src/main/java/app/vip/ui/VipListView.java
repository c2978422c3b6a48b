/*
 * Builds the VIP news panel: a title bar with a back button and a fitted title, and a list area
 * that shows a spinner until the discount info arrives. createView registers the callback, sends
 * the request and returns the frame that buildView builds. ViewCallback then calls
 * onVipListLoaded, which parses the items and calls buildList to swap the spinner for a
 * pull-to-refresh list of HTML cards. On refresh, RefreshListener sets refreshing and fetches
 * again, and the next load empties listContainer before rebuilding. buildList adds into the
 * listContainer that buildView creates, so buildView has to run first.
 */
package app.vip.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.announcement.model.ContactDetail;
import app.dialog.ResourceUtils;
import app.toollist2.ToolListHttpClient;
import app.toollist2.TouchBlockingLayout;
import app.toollist2.VipPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipListView {

    public static int DEFAULT_MODE = 2;
    private static int savedMode = DEFAULT_MODE;
    /**
     * The layout code branches only on 1 and 2; the constructor treats every value other than 1
     * like 2.
     */
    private int mode = -1;
    private boolean loaded = false;
    private int beat = -1;
    private int near = -1;
    private int width;
    private int maxHeight = -1;
    private int minHeight = -1;
    private float titleSize = 0;
    private float textSize = 0;
    private float lineSpace = 0;
    private RelativeLayout rootView = null;
    private LinearLayout cover = null;
    private RelativeLayout footerLayout = null;
    /**
     * Created in initHttpClient only if missing, then reused; RefreshListener calls it directly.
     */
    ToolListHttpClient httpClient = null;

    private String requestData = "";
    private boolean pending = false;
    private String title = "";
    ResultListener listener = null;

    private RelativeLayout listContainer = null;
    private ProgressBar progressBar = null;
    private SwipeRefreshLayout refreshLayout = null;
    /**
     * Set by RefreshListener and cleared in onVipListLoaded once the old list has been removed.
     */
    boolean refreshing = false;
    private TouchBlockingLayout listLayout = null;
    private int height;
    /**
     * Replaced by a new list on every load, in the order the server sends; buildList draws one
     * card per entry.
     */
    private List<ContactDetail> vipItems = null;
    Activity activity;

    /**
     * With sizes 800 and 600, mode 1 gives width 800 and height 600, while mode 2 gives width 600
     * and height 800. maxHeight and minHeight keep the raw arguments.
     */
    public VipListView(Activity activity, int direction, int primarySize, int secondarySize, String title, ResultListener listener) {
        this.activity = activity;
        mode = direction;
        maxHeight = primarySize;
        minHeight = secondarySize;
        this.title = title;
        this.listener = listener;
        // In mode 1 the first size is the width, otherwise it is the height
        if (mode == 1) {
            width = primarySize;
            height = secondarySize;
        } else {
            width = secondarySize;
            height = primarySize;
        }
    }

    // Shrinks the text size in steps of 2 until one line fits into the given height
    public static float measureTextSize(TextView textView, int maxHeight, String text) {
        // The usable height drops both paddings and a 10 px margin, so 100 with 5 px top and
        // bottom padding leaves 80. If nothing is left, 20 is returned without measuring.
        int height = maxHeight - textView.getPaddingTop() - textView.getPaddingBottom() - 10;
        if (height <= 0) {
            return 20;
        }
        // Measuring runs on a copy of the paint, so the view keeps its size. The loop starts from
        // the size the caller set (53 for the title) and lowers it by 2 until the line height from
        // ascent to descent fits.
        TextPaint paint = new TextPaint(textView.getPaint());
        float size = paint.getTextSize();
        while (true) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            if (metrics.descent - metrics.ascent <= height) {
                break;
            }
            size -= 2;
            paint.setTextSize(size);
        }
        return size;
    }

    /**
     * Each element of the JSON array stored as a string under "Data" becomes one ContactDetail:
     * ServiceContent goes to status (the card's HTML), StartTime to owner (the right-aligned
     * line), and Sort, parsed as an int, to rowNumber.
     */
    final void onVipListLoaded(String data, int action) {
        vipItems = null;
        vipItems = new ArrayList<>();
        // A bad element ends the loop but keeps the items already added, so earlier cards still
        // show. A reply that fails at the outer level leaves the list empty.
        try {
            JSONObject dataObj = new JSONObject(data);
            JSONArray array = new JSONArray(dataObj.getString("Data"));
            for (int j = 0; j < array.length(); j++) {
                ContactDetail item = new ContactDetail();
                item.setStatus(array.getJSONObject(j).getString("ServiceContent"));
                item.setOwner(array.getJSONObject(j).getString("StartTime"));
                item.setRowNumber(Integer.parseInt((array.getJSONObject(j).getString("Sort"))));
                vipItems.add(item);
            }
        } catch (Exception e) {
            Log.d("NPGameLog", "Exception");
            Log.i("NPGameLog", e.toString());
        }

        // On a refresh, the old swipe layout and all of listContainer's children are removed so
        // that buildList does not add a second list. On the first load this is skipped, and
        // buildList removes the spinner instead.
        if (refreshing) {
            Log.d("NPGameLog", "setRefreshing(false)");
            refreshing = false;
            refreshLayout.setRefreshing(false);
            refreshLayout.removeAllViews();
            refreshLayout = null;
            listContainer.removeAllViews();
        }

        Log.e("NPVIPLog", "0");
        buildList();
    }

    private void buildList() {
        // This removes the spinner on the first load only. After that, progressBar is null, so the
        // check is skipped.
        if (progressBar != null && listContainer.findViewById(progressBar.getId()) != null) {
            listContainer.removeView(progressBar);
            progressBar = null;
        }

        // A new swipe layout, scroll view and TouchBlockingLayout are built on every load, and the
        // swipe layout takes weight 1 to fill the list area.
        refreshLayout = null;
        refreshLayout = new SwipeRefreshLayout(activity);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params1.weight = 1;
        refreshLayout.setLayoutParams(params1);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        listContainer.addView(refreshLayout);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(params2);
        refreshLayout.addView(scrollView);

        listLayout = null;
        listLayout = new TouchBlockingLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        listLayout.setLayoutParams(params3);
        scrollView.addView(listLayout);

        // The size of the StartTime text comes from ResourceUtils.fitTextSize, given height/14 in
        // mode 2 or width/14 in mode 1; for example, 700/14 = 50. In other modes it stays 0.
        float size = 0;
        TextView textContent = new TextView(activity);
        textContent.setTextSize(50);
        if (mode == 2) {
            size = ResourceUtils.fitTextSize(textContent, height / 14, "猜猜");
        } else if (mode == 1) {
            size = ResourceUtils.fitTextSize(textContent, width / 14, "猜猜");
        }

        Log.e("NPVIPLog", "npVIPDataList.size = " + vipItems.size());
        int i = 0;
        // Each item becomes a bordered card tagged with its position. It holds a transparent,
        // non-focusable WebView that renders the status HTML with JavaScript on, and below it the
        // owner text aligned right.
        for (ContactDetail contact : vipItems) {
            LinearLayout baseItem = new LinearLayout(activity);
            baseItem.setOrientation(LinearLayout.VERTICAL);
            baseItem.setGravity(Gravity.CENTER_VERTICAL);
            baseItem.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_toollist_vip_border"));
            baseItem.setTag(i);
            i++;
            LinearLayout.LayoutParams params4 = null;
            // Padding and margins scale with width in mode 2 and with height in mode 1. A width of
            // 600 gives side and bottom padding of 10, top padding of 12 and vertical margins of
            // 7.
            if (mode == 2) {
                params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                baseItem.setPadding(width / 60, width / 48, width / 60, width / 60);
                params4.setMargins(0, width / 80, 0, width / 80);
            } else if (mode == 1) {
                params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                baseItem.setPadding(height / 60, height / 48, height / 60, height / 60);
                params4.setMargins(0, height / 80, 0, height / 80);
            }
            baseItem.setLayoutParams(params4);
            WebView colButton = new WebView(activity);
            colButton.setBackgroundColor(0);
            colButton.setFocusable(false);
            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            colButton.setLayoutParams(params5);
            colButton.getSettings().setJavaScriptEnabled(true);
            colButton.loadDataWithBaseURL(null, contact.getStatus(), "text/html", "utf-8", null);
            baseItem.addView(colButton);

            RelativeLayout cl = new RelativeLayout(activity);
            LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cl.setLayoutParams(params6);
            baseItem.addView(cl);

            TextView textView1 = new TextView(activity);
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            textView1.setText(contact.getOwner());
            RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textView1.setLayoutParams(params7);
            cl.addView(textView1);
            listLayout.addView(baseItem);
        }
    }

    /**
     * Lets the panel's owner hear about closing; the back button sends code 0 with "close
     * windows".
     */
    public interface ResultListener {

        void onResult(int code, String message);
    }

    /**
     * An existing client is reused, but the callback is registered again on each call, so replies
     * go to a ViewCallback bound to this instance.
     */
    private void initHttpClient() {
        Log.e("", "createVIPHttpClient");
        if (httpClient == null) {
            httpClient = new ToolListHttpClient(activity);
        }
        httpClient.setVvipCallback(new ViewCallback(this));
    }

    /**
     * The callback is set first, then the request is sent, and only then is the frame with its
     * spinner built and returned.
     */
    public View createView() {
        initHttpClient();
        httpClient.fetchVvipDiscountInfo();
        return buildView(VipPage.VIP_NEWS);
    }

    public View buildView(VipPage whichPage) {
        if (rootView == null) {
            rootView = new RelativeLayout(activity);
        }
        // The root takes the full width by height, and a column 9/10 as wide is centred in it, so
        // a width of 600 gives a 540 column that holds the title bar and the list area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        rootView.setLayoutParams(params);
        rootView.setBackgroundColor(Color.parseColor("#F4F4F4"));

        LinearLayout whiteBg = new LinearLayout(activity);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width - (width / 10), height);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        whiteBg.setLayoutParams(params1);
        whiteBg.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(whiteBg);

        RelativeLayout titleLayout = new RelativeLayout(activity);
        titleLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, "titie"));
        RelativeLayout.LayoutParams params2 = null;
        // The title bar is 2/11 of the height in mode 2, or of the width in mode 1, so 770 gives
        // 140; the back button is a square of 2/23 of the same side, so 770 gives 66.
        if (mode == 2) {
            params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height * 2 / 11);
        } else if (mode == 1) {
            params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 2 / 11);
        }
        titleLayout.setLayoutParams(params2);
        whiteBg.addView(titleLayout);

        ImageButton customClose2 = new ImageButton(activity);
        customClose2.setBackgroundResource(ResourceUtils.getDrawableId(activity, "btn_prev"));
        RelativeLayout.LayoutParams params3 = null;
        if (mode == 2) {
            params3 = new RelativeLayout.LayoutParams(height * 2 / 23, height * 2 / 23);
        } else if (mode == 1) {
            params3 = new RelativeLayout.LayoutParams(width * 2 / 23, width * 2 / 23);
        }
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        customClose2.setLayoutParams(params3);
        customClose2.setOnClickListener(new CloseButtonListener(this));
        titleLayout.addView(customClose2);

        float size = 0;
        TextView textTitle = new TextView(activity);
        textTitle.setSingleLine(true);
        textTitle.setEllipsize(TextUtils.TruncateAt.END);
        // The title stays on one line, is cut with an ellipsis at two thirds of the width, and is
        // sized by measureTextSize to fit 1/11 of the height (mode 2) or width (mode 1), for
        // example 770/11 = 70.
        if (mode == 2 || mode == 1) {
            textTitle.setMaxWidth(width * 2 / 3);
        }
        textTitle.setTextSize(53);
        if (mode == 2) {
            size = measureTextSize(textTitle, height / 11, title);
        } else if (mode == 1) {
            size = measureTextSize(textTitle, width / 11, title);
        }
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textTitle.setText(title);
        textTitle.setTextColor(Color.parseColor("#2E2E2E"));
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.CENTER_IN_PARENT);
        textTitle.setLayoutParams(params4);
        titleLayout.addView(textTitle);

        // listContainer and progressBar are created only once and reused if buildView runs again;
        // weight 1 gives the list area all the column height left below the title.
        if (listContainer == null) {
            listContainer = new RelativeLayout(activity);
        }
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params5.weight = 1;
        listContainer.setLayoutParams(params5);
        whiteBg.addView(listContainer);

        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
        }
        // A freshly generated id lets buildList find the spinner with findViewById and check that
        // it is still in listContainer.
        int id = ProgressBar.generateViewId();
        progressBar.setId(id);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params6.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(params6);
        progressBar.setIndeterminateDrawable(
                activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "toollsit_progress_round")));
        listContainer.addView(progressBar);
        return rootView;
    }
}
