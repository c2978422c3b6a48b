/*
 * Builds a titled web page screen in code: a fixed-size background and a centred column holding a
 * title bar with a close button above a content container with a WebView that loads the given URL.
 * The title bar and close button scale from size1 as in the gift list. The close button reports to
 * closeListener through CloseButtonListener2, and one WebPageClient per instance handles the
 * WebView's page events. createView can be called again, because the container and WebView are
 * taken off any earlier parent before being added, and the URL is loaded on each call.
 */
package app.vip.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.announcement.model.ContactDetail;
import app.dialog.ResourceUtils;
import app.toollist2.ToolListHttpClient;
import app.toollist2.TouchBlockingLayout;
import app.toollist2.VipPage;
import app.vip.ProgressDialogs;

import java.util.List;

public class WebPageView {

    /**
     * PORTRAIT makes size1 the width; any other orientation makes size2 the width and size1 the
     * height.
     */
    public final static int PORTRAIT = 1;
    public final static int LANDSCAPE = 2;
    public static int defaultOrientation = LANDSCAPE;
    /**
     * Copied from defaultOrientation only once, when the class is initialised.
     */
    private static int initialOrientation = defaultOrientation;

    public interface WebCloseListener {
        void onResult(int error_code, String error_message);
    }

    private Activity activity;
    private int widthPx;
    private int heightPx;
    private int orientation = -1;
    private float scaleA = 0f, scaleB = 0f, scaleC = 0f;
    private RelativeLayout rootLayout = null;
    private ToolListHttpClient httpClient = null;
    private String titleText = "";
    WebCloseListener closeListener = null;
    private RelativeLayout contentContainer = null; // content layout container
    ProgressBar loadingBar = null; // progress bar
    private SwipeRefreshLayout refreshLayout = null; // refresh layout
    private boolean refreshing = false; // 是否正在刷新
    private TouchBlockingLayout giftList = null; // gift list
    private List<ContactDetail> gifts = null; // 真实列表信息
    private ToolListHttpClient vipHttpClient = null; // HTTP Client
    private ProgressDialogs pageTracker = null;
    private int primarySize = -1;
    private int secondarySize = -1;
    /**
     * Created on the first createView and reused by later calls.
     */
    private WebView webView = null;
    /**
     * Loaded into the WebView on every createView call.
     */
    private String url = "";
    /**
     * One client per view, given this instance, is set on the WebView each time createView runs.
     */
    private WebViewClient webClient = new WebPageClient(this);

    /**
     * Sizes are handled as in the gift list: with size1 = 720 and size2 = 1280, PORTRAIT gives 720
     * x 1280 and LANDSCAPE gives 1280 x 720.
     */
    public WebPageView(
            Activity activity,
            int orientation,
            int size1,
            int size2,
            String title,
            String url,
            WebCloseListener closeListener
    ) {

        this.activity = activity;
        this.orientation = orientation;
        this.closeListener = closeListener;
        this.titleText = title;
        this.primarySize = size1;
        this.secondarySize = size2;
        this.url = url;

        if(this.orientation == PORTRAIT) {
            this.widthPx = size1;
            this.heightPx = size2;
        } else {
            this.widthPx = size2;
            this.heightPx = size1;
        }
    }

    /**
     * Shrinks from the view's current paint size in 2px steps until the line height (descent minus
     * ascent) fits in maxHeight minus the vertical padding and 10px; a budget of zero or less
     * returns 20 without measuring. With maxHeight 65 and no padding, the line must fit in 55px.
     */
    public static float fitTextSize(TextView view, int maxHeight, String text) {
        int actualHeight = maxHeight - view.getPaddingTop() - view.getPaddingBottom() - 10;
        if (actualHeight <= 0) return 20f;
        TextPaint textPaint = new TextPaint(view.getPaint());
        float textSize = textPaint.getTextSize();
        while ((textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) > actualHeight) {
            textSize -= 2f;
            textPaint.setTextSize(textSize);
        }
        return textSize;
    }

    /**
     * Builds the view with VipPage.VIP_SERIAL_NUMBER as the page argument.
     */
    public View createDefaultView() {
        return createView(VipPage.VIP_SERIAL_NUMBER);
    }

    /**
     * Lays out the screen, starts loading the URL and returns rootLayout itself. The column is 90%
     * of the width (1152px for 1280), the title bar is size1 * 2 / 11 tall and the close button
     * size1 * 2 / 23 square, which is 130px and 62px for 720.
     */
    public View createView(VipPage page) {

        // create root layout
        if (null == rootLayout) {
            rootLayout = new RelativeLayout(activity);
        }
        RelativeLayout.LayoutParams params0 = new
                RelativeLayout.LayoutParams(widthPx, heightPx);
        rootLayout.setLayoutParams(params0);
        rootLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));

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
                        // Close clicks reach closeListener as code 0 through CloseButtonListener2.
                        closeButton.setOnClickListener(new CloseButtonListener2(this));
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
                        // 53sp is only the starting size; fitTextSize shrinks it to the bar's
                        // budget of size1 / 11 (65px for 720), and the ellipsis limits the width.
                        titleTextView.setTextSize(53);
                        float textSize = 0f;
                        if (LANDSCAPE == orientation) {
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
                    if (null == contentContainer) {
                        contentContainer = new RelativeLayout(activity);
                    }
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    // Weight 1 lets the container fill the height below the title bar.
                    params1.weight = 1;
                    contentContainer.setLayoutParams(params1);
                    // A view can have only one parent, and Android throws if a child that still
                    // has one is added again, so on a repeat call the kept container leaves its
                    // old column before joining the new one.
                    if (contentContainer.getParent() != null) {
                        ((ViewGroup) contentContainer.getParent()).removeView(contentContainer);
                    }
                    mainLayout.addView(contentContainer);


                    if (null == webView) {
                        webView = new WebView(activity);
                    }

                    // ResourceUtils.prepareWebView runs only on API level 24 and above, before the
                    // WebView's settings are applied and the URL is loaded.
                    if (Build.VERSION.SDK_INT >= 24) {
                        ResourceUtils.prepareWebView(activity);
                    }

                    // The WebView gets a newly generated id on each call.
                    webView.setId(WebView.generateViewId());
                    params0 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                    );
                    webView.setLayoutParams(params0);
                    // JavaScript, zoom with built-in controls and wide viewport are set on every
                    // call, before the client is attached and the URL is loaded.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setUseWideViewPort(true);
                    webView.requestFocus();
                    // The client is attached before loadUrl so it receives the events of this load
                    // from the start.
                    webView.setWebViewClient(webClient);
                    webView.loadUrl(url);
                    // The WebView is taken off any earlier container, for the same single-parent
                    // rule, before it is added here.
                    if (webView.getParent() != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }
                    contentContainer.addView(webView);

                }
            }
        }

        // Returns rootLayout directly, while the gift list wraps its root in a FrameLayout.
        return rootLayout;
    }
}
