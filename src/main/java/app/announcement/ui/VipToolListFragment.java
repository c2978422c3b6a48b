/*
 * Builds a VIP announcement panel in code, sized from the banner dimensions and orientation passed
 * as fragment arguments. onCreateView registers a LogResultCallback on the HTTP client, asks it
 * for the main title and returns a frame holding a title bar and a spinner. When a reply arrives,
 * parseAnnouncementList turns its JSON into a sorted list of ContactDetail rows and records the
 * log date. showVipLayer then replaces the spinner with a pull-to-refresh scroll list, one
 * clickable row per entry. The isRefreshing flag, swipeRefreshLayout, topContainer and
 * announcementListView are shared across these steps, and onDestroyView drops them all.
 */
package app.announcement.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.announcement.model.ContactDetail;
import app.login.dialog.EncryptedPrefs;
import app.toollist2.ApiCommand;
import app.toollist2.ConfirmDialog;
import app.dialog.ResourceUtils;
import app.toollist2.ToolDialog;
import app.toollist2.ToolListHttpClient;
import app.toollist2.TouchBlockingLayout;
import app.toollist2.VipPage;
import app.vip.ui.BindPage;
import app.vip.ui.GiftListView;
import app.vip.ui.VipListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipToolListFragment extends Fragment {
    /**
     * Pixel sizes read from the arguments in onCreate; every size below is a fraction of these
     * two.
     */
    private int bannerHeight;
    private int bannerWidth;
    Activity activity;
    String logTag = "ToollistVIP";
    FrameLayout rootLayer = null;
    private RelativeLayout topContainer = null;
    private RelativeLayout middleContainer = null;
    private RelativeLayout bottomContainer = null;
    List<ContactDetail> announcementList = null;
    private List<ContactDetail> pendingAnnouncementList = null;
    private ProgressBar progressBar = null;
    private WebView webView = null;
    private ToolDialog dialogHelper = null;
    private String cachedUrlA = "";
    private String vipText = "";
    String vipUrl = "";
    /**
     * Set from VipPage.getValue() each time a layer is built or shown.
     */
    private int vipLayerType = -1;
    private int previousLayerType = -1;
    /**
     * True while a pull-to-refresh reload is running. parseAnnouncementList reads it to tear down
     * the old list, and showVipLayer clears it.
     */
    boolean isRefreshing = false;
    private RelativeLayout vipContainer = null;
    private RelativeLayout vipSubContainer = null;
    private RelativeLayout vipSubContainer2 = null;
    TouchBlockingLayout announcementListView = null;
    private TouchBlockingLayout unusedListView = null;
    private Bundle savedState = null;
    /**
     * Holds Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT. Any other value skips
     * every orientation-specific size and leaves fitted text sizes at 0.
     */
    int orientation;
    /**
     * Portrait uses width as primary and height as secondary; any other orientation swaps them.
     * Both stay -1 when no arguments were given.
     */
    int primarySize = -1;
    int secondarySize = -1;
    /**
     * Created lazily and reused; each helper method re-registers its own callback on it before
     * sending a request.
     */
    ToolListHttpClient httpClient;
    BindPage pageView = null;
    VipListView listView = null;
    GiftListView fragmentOwner = null;
    View headerView = null;
    View footerView = null;
    View emptyView = null;
    ConfirmDialog dialog = null;

    private int bannerWidthStash = -1;
    private int bannerHeightStash = -1;

    SwipeRefreshLayout swipeRefreshLayout = null;
    private SwipeRefreshLayout refreshLayout = null;
    /**
     * One listener is shared by every row; each row carries its list index as its tag, so the
     * listener can tell rows apart.
     */
    private View.OnClickListener clickListener = new ToolItemClickListener(this);


    /**
     * Builds the view tree once per call and returns rootLayer. Only the main page creates
     * rootLayer, so another page needs rootLayer to exist already.
     */
    private View createVipLayerView(VipPage vipPage) {
        Log.d(this.logTag, "currentVIPLayer = " + vipPage);
        this.vipLayerType = vipPage.getValue();
        if (vipPage == VipPage.VIP_MAIN_PAGE) {
            if (this.rootLayer == null) {
                this.rootLayer = new FrameLayout(this.activity);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.bannerWidth, this.bannerHeight);
            this.rootLayer.setLayoutParams(layoutParams);
        }
        if (this.vipContainer == null) {
            this.vipContainer = new RelativeLayout(this.activity);
        }
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(this.bannerWidth, this.bannerHeight);
        this.vipContainer.setLayoutParams(layoutParams2);
        this.vipContainer.setBackgroundColor(Color.parseColor("#F4F4F4"));
        this.rootLayer.addView(this.vipContainer);
        LinearLayout linearLayout = new LinearLayout(this.activity);
        // The inner column is 90 percent of the banner width, centred. For example, width 1000
        // gives 1000 - 100 = 900.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(this.bannerWidth - (this.bannerWidth / 10), this.bannerHeight);
        layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(layoutParams3);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.vipContainer.addView(linearLayout);
        RelativeLayout relativeLayout = new RelativeLayout(this.activity);
        relativeLayout.setBackgroundResource(ResourceUtils.getDrawableId(this.activity, "titie"));
        LinearLayout.LayoutParams layoutParams4 = null;
        // The title bar is 2/11 of the banner's shorter-axis size. For example, a landscape height
        // of 1100 gives 200 px. Any other orientation leaves the params null.
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (this.bannerHeight * 2) / 11);
        } else if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (this.bannerWidth * 2) / 11);
        }
        relativeLayout.setLayoutParams(layoutParams4);
        linearLayout.addView(relativeLayout);
        float titleSize = 0.0f;
        TextView textView = new TextView(this.activity);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE || this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            textView.setMaxWidth((this.bannerWidth * 2) / 3);
        }
        // 53 is only a starting size; it is replaced at 674 by the pixel size that fitTextSize
        // returns for the VIP text.
        textView.setTextSize(53.0f);
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The fitted target is 1/11 of the same axis, so a height of 1100 gives 100.
            titleSize = ResourceUtils.fitTextSize(textView, this.bannerHeight / 11, this.vipText);
        } else if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleSize = ResourceUtils.fitTextSize(textView, this.bannerWidth / 11, this.vipText);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        textView.setText(this.vipText);
        textView.setTextColor(Color.parseColor("#2E2E2E"));
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams5.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams5);
        relativeLayout.addView(textView);
        if (this.topContainer == null) {
            this.topContainer = new RelativeLayout(this.activity);
        }
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams6.weight = 1.0f;
        // Weight 1 lets the content area take all column height left under the title bar.
        this.topContainer.setLayoutParams(layoutParams6);
        linearLayout.addView(this.topContainer);
        if (this.progressBar == null) {
            this.progressBar = new ProgressBar(this.activity);
        }
        // A fresh id lets showVipLayer find this spinner inside topContainer later.
        this.progressBar.setId(ProgressBar.generateViewId());
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams7.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.progressBar.setLayoutParams(layoutParams7);
        this.progressBar.setIndeterminateDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(this.activity, "toollsit_progress_round")));
        this.topContainer.addView(this.progressBar);
        return this.rootLayer;
    }

    /**
     * Stores logDate as the VIP log date only when the stored JSON holds a smaller value, so the date
     * never moves backwards. Nothing is written when the stored string is empty.
     */
    private void saveLogDate(int logDate) {
        if (!EncryptedPrefs.getToolListLogDate(this.activity, false).equalsIgnoreCase("")) {
            try {
                JSONObject logDates = new JSONObject(EncryptedPrefs.getToolListLogDate(this.activity, true));
                // A missing key or a non-numeric stored value throws, so nothing is written and
                // only a log line remains.
                if (Integer.valueOf(logDates.getString("NP9SVIPLOGDATE")).intValue() < logDate) {
                    logDates.put("NP9SVIPLOGDATE", logDate);
                    EncryptedPrefs.saveToolListLogDate(this.activity, logDates.toString());
                }
            } catch (Exception e) {
                Log.d(this.logTag, "Exception = " + e.toString());
            }
        }
    }

    /**
     * Handles the announcement reply. It rebuilds announcementList from the JSON, then always
     * calls showVipLayer, even after a parse error.
     */
    final void parseAnnouncementList(String response, int type) {
        this.announcementList = null;
        this.announcementList = new ArrayList();
        try {
            JSONObject reply = new JSONObject(response);
            // The log date is saved before Data is read, so it is kept even if the entries fail to
            // parse.
            saveLogDate(Integer.parseInt(reply.getString("LogDate")));
            // Data arrives as a JSON-encoded string, so it is parsed a second time into an array.
            JSONArray items = new JSONArray(reply.getString("Data"));
            for (int index = 0; index < items.length(); index++) {
                ContactDetail contactDetail = new ContactDetail();
                contactDetail.setName(items.getJSONObject(index).getString("Title"));
                contactDetail.setDescription(items.getJSONObject(index).getString("ActionType"));
                // Sort must be a numeric string; a bad value stops the loop, leaving only the
                // entries parsed so far.
                contactDetail.setRowNumber(Integer.parseInt(items.getJSONObject(index).getString("Sort")));
                contactDetail.setRegion(items.getJSONObject(index).getString("SubTitle1"));
                contactDetail.setNotes(items.getJSONObject(index).getString("SubTitle2"));
                this.announcementList.add(contactDetail);
            }
            Collections.sort(this.announcementList, new ItemOrderComparator(this));
        } catch (Exception e) {
            Log.d(this.logTag, "Exception");
            Log.i(this.logTag, e.toString());
        }
        // During a refresh, the old swipe layout and everything in topContainer are removed, so
        // showVipLayer builds a fresh list instead of stacking a second one.
        if (this.isRefreshing) {
            Log.d(this.logTag, "setRefreshing(false)");
            this.swipeRefreshLayout.setRefreshing(false);
            this.swipeRefreshLayout.removeAllViews();
            this.swipeRefreshLayout = null;
            this.topContainer.removeAllViews();
            TouchBlockingLayout touchBlockingLayout = this.announcementListView;
            if (touchBlockingLayout != null) {
                // Rows were made unclickable for the refresh and are turned back on here.
                touchBlockingLayout.setChildClickable(true);
            }
        }
        showVipLayer(VipPage.VIP_MAIN_PAGE);
    }

    /**
     * Requests the VIP store link. VipStoreCallback, registered just before the send, receives the
     * reply.
     */
    final void showStorePage() {
        if (this.httpClient == null) {
            this.httpClient = new ToolListHttpClient(this.activity);
        }
        this.httpClient.setVipStoreLinkCallback(new VipStoreCallback(this));
        // The -1 and empty string are passed as the request's extra arguments unchanged.
        this.httpClient.sendRequest(this.activity, ApiCommand.VIPStoreLink, -1, "");
    }

    /**
     * Fills topContainer with a SwipeRefreshLayout, then a ScrollView, then a vertical list of
     * rows from announcementList. It needs topContainer to exist and announcementList to be
     * non-null.
     */
    private void showVipLayer(VipPage vipPage) {
        this.vipLayerType = vipPage.getValue();
        Log.d(this.logTag, "vipLayer = " + vipPage);
        // The first-load spinner is removed only outside a refresh and only if it is still a child
        // of topContainer; during a refresh the earlier clear already removed it.
        if (!this.isRefreshing && this.progressBar != null && this.topContainer.findViewById(this.progressBar.getId()) != null) {
            this.topContainer.removeView(this.progressBar);
            this.progressBar = null;
        }
        this.isRefreshing = false;
        // After a refresh the field was nulled, so a new layout is built; otherwise the existing
        // one is reused.
        if (this.swipeRefreshLayout == null) {
            this.swipeRefreshLayout = new SwipeRefreshLayout(this.activity);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.swipeRefreshLayout.setLayoutParams(layoutParams);
        this.swipeRefreshLayout.setOnRefreshListener(new RefreshCallback(this));
        this.topContainer.addView(this.swipeRefreshLayout);
        ScrollView scrollView = new ScrollView(this.activity);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.swipeRefreshLayout.addView(scrollView);
        // A new list view is created on every call, and rows are built from scratch.
        this.announcementListView = null;
        this.announcementListView = new TouchBlockingLayout(this.activity);
        this.announcementListView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        this.announcementListView.setDividerDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(this.activity, "line")));
        this.announcementListView.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.announcementListView.setLayoutParams(layoutParams2);
        scrollView.addView(this.announcementListView);
        TextView textView = new TextView(this.activity);
        textView.setTextSize(50.0f);
        float rowTextSize = 0.0f;
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE && !this.announcementList.isEmpty()) {
            // Text size is fitted once, to the first entry's name at 1/14 of the banner size, and
            // used for every row. It stays 0 when announcementList is empty.
            rowTextSize = ResourceUtils.fitTextSize(textView, this.bannerHeight / 14, this.announcementList.get(0).getName());
        } else if (this.orientation == Configuration.ORIENTATION_PORTRAIT && !this.announcementList.isEmpty()) {
            rowTextSize = ResourceUtils.fitTextSize(textView, this.bannerWidth / 14, this.announcementList.get(0).getName());
        }
        int row = 0;
        for (ContactDetail contactDetail : this.announcementList) {
            LinearLayout linearLayout = new LinearLayout(this.activity);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setClickable(true);
            // The row index is stored as the tag: 0 for the first entry, 1 for the next, in sorted
            // order.
            linearLayout.setTag(Integer.valueOf(row));
            linearLayout.setOnClickListener(this.clickListener);
            LinearLayout.LayoutParams layoutParams3 = null;
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Vertical padding is 1/48 of the banner's longer axis. For example, a landscape
                // width of 960 gives 20 px above and below.
                linearLayout.setPadding(0, this.bannerWidth / 48, 0, this.bannerWidth / 48);
            } else if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setPadding(0, this.bannerHeight / 48, 0, this.bannerHeight / 48);
            }
            // With an orientation other than the two handled, layoutParams3 is still null when
            // this line runs.
            layoutParams3.setMargins(20, 0, 20, 0);
            linearLayout.setLayoutParams(layoutParams3);
            TextView textView2 = new TextView(this.activity);
            textView2.setSingleLine(true);
            textView2.setEllipsize(TextUtils.TruncateAt.END);
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowTextSize);
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE || this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Names are capped at two thirds of the banner width and ellipsized at the end.
                textView2.setMaxWidth((this.bannerWidth * 2) / 3);
            }
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams4.setMargins(0, 0, 20, 0);
            textView2.setLayoutParams(layoutParams4);
            textView2.setText(contactDetail.getName());
            textView2.setTextColor(Color.parseColor("#2E2E2E"));
            linearLayout.addView(textView2);
            this.announcementListView.addView(linearLayout);
            row++;
        }
    }

    /**
     * Reads Url from the nested Data JSON string and opens it with an ACTION_VIEW intent. Any
     * exception is only logged, and the confirm dialog then stays open.
     */
    final void openUrlFromResponse(String response, int type) {
        try {
            String string = new JSONObject(new JSONObject(response).getString("Data")).getString("Url");
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string)));
            // The dialog is dismissed only after the activity start succeeds.
            this.dialog.dismiss();
        } catch (Exception e) {
            Log.d(this.logTag, "Exception");
            Log.i(this.logTag, e.toString());
        }
    }

    /**
     * Must run before the first request so the reply reaches LogResultCallback; calling it again
     * replaces the callback.
     */
    private void ensureHelperReady() {
        if (this.httpClient == null) {
            this.httpClient = new ToolListHttpClient(this.activity);
        }
        this.httpClient.setVvipCallback(new LogResultCallback(this));
    }

    public void releaseWebView() {
        // Safe to call repeatedly: once the field is null, nothing happens.
        if (this.webView != null) {
            try {
                // pauses the WebView through reflection before dropping it
                Class.forName("android.webkit.WebView").getMethod("onPause", new Class[0]).invoke(this.webView, new Object[0]);
            } catch (Exception e) {
                Log.i(this.logTag, e.toString());
            }
            this.webView = null;
        }
    }

    /**
     * Before API 23 the platform calls only this overload; from 23 on, onAttach(Context) below
     * sets the activity instead.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves activity unset.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, sizes and orientation keep their defaults of 0, and primarySize and
        // secondarySize stay -1.
        if (getArguments() != null) {
            this.bannerWidth = getArguments().getInt("bannerWidth");
            this.bannerHeight = getArguments().getInt("bannerHeight");
            this.orientation = getArguments().getInt("npToolListOrientation");
            this.vipText = getArguments().getString("VIP");
            // For example, portrait 720 by 1280 gives primary 720 and secondary 1280. The return
            // skips the landscape assignment.
            if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.primarySize = this.bannerWidth;
                this.secondarySize = this.bannerHeight;
                return;
            }
            this.primarySize = this.bannerHeight;
            this.secondarySize = this.bannerWidth;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The callback is registered before the fetch, so the reply cannot arrive unhandled. The
        // returned view shows only the spinner until then.
        ensureHelperReady();
        this.httpClient.fetchMainTitle();
        return createVipLayerView(VipPage.VIP_MAIN_PAGE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootLayer and topContainer are created in onCreateView and are expected to exist here.
        // Every view and list reference is then nulled so the next onCreateView builds everything
        // again.
        this.rootLayer.removeAllViews();
        this.topContainer.removeAllViews();
        this.rootLayer = null;
        this.vipContainer = null;
        this.vipSubContainer = null;
        this.vipSubContainer2 = null;
        this.topContainer = null;
        this.middleContainer = null;
        this.bottomContainer = null;
        this.announcementList = null;
        this.pendingAnnouncementList = null;
        this.progressBar = null;
        this.dialogHelper = null;
        this.webView = null;
        this.swipeRefreshLayout = null;
        this.refreshLayout = null;
        this.announcementListView = null;
        this.unusedListView = null;
    }
}
