/*
 * Shows a banner area whose content comes from a server response. onCreate reads the layout mode
 * from the shared memo text and the sizes from the fragment arguments, then registers three
 * callbacks on one shared HTTP client. onCreateView sends the banner request and builds an empty
 * layout for the chosen mode. showBanners later parses the response into AnnouncementItem entries
 * and binds them either to a ViewPager with a dot row or to a ListView beside a lead image. A
 * spinner, a WebView and a VIP panel are added to and removed from the same root layout by several
 * methods, and onDestroyView drops every view reference so the next view is rebuilt from scratch.
 */
package app.announcement.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.announcement.model.AnnouncementItem;
import app.dialog.DebugLog;
import app.dialog.SdkServices;
import app.adjust.EventTracker;
import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;
import app.login.dialog.AldaTiaClient;
import app.toollist2.ApiCommand;
import app.toollist2.BannerPagerAdapter;
import app.toollist2.ConfirmDialog;
import app.toollist2.PageAdapter;
import app.dialog.ResourceUtils;
import app.toollist2.ToolListHttpClient;
import app.vip.ui.VipPanel;

import com.aldatia.toollist_three.main.NPToolListActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToollistBannerFragment extends Fragment{

    /**
     * Shared by every instance because it is static; buildLayout and initBannerLoaderView set it
     * back to true.
     */
    public static Boolean shouldShowBanner = true;
    static String defaultText = "";
    public static String emptyText = "";

    /**
     * Lead image used in the list and mixed modes; it shows the picture of the first parsed entry.
     */
    private ImageView bannerImage = null;
    private ListView listView = null;
    RelativeLayout rootLayout = null;
    /**
     * Extra image shown only in MODE_MIX_3_1; it displays the first entry whose link type is 5.
     */
    private ImageView listImage = null;
    Activity activity;
    /**
     * Entries parsed from the banner response; it stays null until showBanners runs and is set
     * back to null in onDestroyView.
     */
    List<AnnouncementItem> bannerList = null;
    String pageType = "";
    /**
     * bannerWidth and bannerHeight come from the fragment arguments and are the base for every
     * size computed below; they stay 0 when no arguments were given.
     */
    private int bannerHeight;
    private int orientation;

    ViewPager viewPager = null;
    private LinearLayout bannerLayout = null;
    private LinearLayout listContainer = null;
    private RelativeLayout imageContainer = null;
    /**
     * One of the MODE_ constants, or 0 when the memo text is missing or not a number; in mode 0
     * neither layout branch builds anything.
     */
    int bannerMode = 0;

    ToolListHttpClient requestHelper;
    private int bannerWidth;
    private PageAdapter listAdapter;
    private BannerPagerAdapter pagerAdapter;
    /**
     * Index of the entry that loadWebView loads and tracks; onDestroyView resets it to 0.
     */
    int currentIndex = 0;
    LinearLayout dotLayout = null;
    RelativeLayout progressContainer = null;
    /**
     * Captured from the first entry in response order, before sorting, so the sort in showBanners
     * never changes it.
     */
    String firstLinkUrl = null;
    int firstLinkType = 2;
    private VipPanel bannerViewLoader;
    private ConfirmDialog browserDialog = null;

    /**
     * Only sends the request: nothing is returned here, and results come back through the
     * callbacks set in onCreate. It needs requestHelper, which onCreate always creates before
     * onCreateView runs.
     */
    final void requestBanner(ApiCommand searchCommand){requestHelper.sendRequest(activity, searchCommand, -1, "");}

    /**
     * Expects JSON whose "Data" field holds an array of banner objects. Every entry is appended to
     * bannerList, so a second call without onDestroyView in between adds the new entries after the
     * old ones.
     */
    void showBanners(String bannerJson, int action){
        if (bannerList == null) {
            bannerList = new ArrayList<AnnouncementItem>();
        }
        try {
            DebugLog.debug("ToollistBannerPage", "BannerJson = " + bannerJson);
            JSONObject bannersJson = new JSONObject(bannerJson);
            String bannerParam = "Data";
            // getString returns the array as text, which is then parsed again as a JSONArray.
            String bannerUrlJSONArray = bannersJson.getString(bannerParam);
            final JSONArray bannerJsonArray = new JSONArray(bannerUrlJSONArray);
            int startindex = 0;
            for (int i = startindex; i < bannerJsonArray.length(); i++) {
                String BannerJsonObject = bannerJsonArray.get(i).toString();
                JSONObject ObjectImgUrl = new JSONObject(BannerJsonObject);
                AnnouncementItem bannerData = new AnnouncementItem();
                // Entries with link type 5 get position 255 rather than their "Index" value, so
                // their position never depends on the server index.
                if (ObjectImgUrl.getInt("LinkType") == 5) {
                    bannerData.setPosition(255);
                } else {
                    bannerData.setPosition(ObjectImgUrl.getInt("Index"));
                }
                // Field mapping used by the adapters and click code: title holds PicUrl, summary
                // holds Url, level holds LinkType and link holds PreAppID.
                bannerData.setTitle(ObjectImgUrl.getString("PicUrl"));
                bannerData.setSummary(ObjectImgUrl.getString("Url"));
                bannerData.setLevel(ObjectImgUrl.getInt("LinkType"));
                bannerData.setLink(ObjectImgUrl.getString("PreAppID"));
                ImageView imageView = new ImageView(activity);
                // Each mode and orientation gets its own image size. For example, with a width of
                // 800 and a height of 600, list mode gives 400x150 when horizontal and 800x75 when
                // vertical, and MIX_3_3 gives 400x300 when horizontal. Mode 0 leaves the image
                // without layout params.
                if (bannerMode == MODE_PAGER)
                {
                    RelativeLayout.LayoutParams lp =
                            new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
                    imageView.setLayoutParams(lp);
                }
                else if(bannerMode == MODE_LIST && orientation == ORIENTATION_HORIZONTAL)
                {
                    RelativeLayout.LayoutParams lp =
                            new RelativeLayout.LayoutParams(bannerWidth/2, bannerHeight/4);
                    imageView.setLayoutParams(lp);
                }
                else if(bannerMode == MODE_LIST && orientation == ORIENTATION_VERTICAL)
                {
                    RelativeLayout.LayoutParams lp =
                            new RelativeLayout.LayoutParams(bannerWidth, (int) (bannerHeight * 0.125));
                    imageView.setLayoutParams(lp);
                }
                else if(bannerMode == MODE_MIX_3_3 && orientation == ORIENTATION_HORIZONTAL)
                {
                    RelativeLayout.LayoutParams lp =
                            new RelativeLayout.LayoutParams(bannerWidth/2, bannerHeight/2);
                    imageView.setLayoutParams(lp);
                }
                else if(bannerMode == MODE_MIX_3_3 && orientation == ORIENTATION_VERTICAL)
                {
                    RelativeLayout.LayoutParams lp =
                            new RelativeLayout.LayoutParams(bannerWidth, bannerHeight/4);
                    imageView.setLayoutParams(lp);
                }
                else if(bannerMode == MODE_MIX_3_1 && orientation == ORIENTATION_HORIZONTAL)
                {
                    RelativeLayout.LayoutParams lp =
                            new RelativeLayout.LayoutParams(bannerWidth/2, bannerHeight/4);
                    imageView.setLayoutParams(lp);
                }
                else if(bannerMode == MODE_MIX_3_1 && orientation == ORIENTATION_VERTICAL)
                {
                    RelativeLayout.LayoutParams lp =
                            new RelativeLayout.LayoutParams(bannerWidth, (int) (bannerHeight * 0.125));
                    imageView.setLayoutParams(lp);
                }
                bannerData.setImageView(imageView);

                // This blank View is used later as the page-indicator dot for the entry in pager
                // mode.
                View view = new View(activity);
                bannerData.setView(view);
                bannerList.add(bannerData);
                Log.d("abc", "npBannerDataList size = " + bannerList.size());
                // startindex is only used for this log line, so it always logs the title of the
                // first entry in the list.
                Log.d("abc", "npBannerDataList BannerUrl = " + bannerList.get(startindex).getTitle());
                startindex++;
            }
            // In the list modes an empty "Data" array makes get(0) throw. The catch below then
            // handles it, and the sort is skipped.
            if (bannerMode == MODE_LIST ||
                    bannerMode == MODE_MIX_3_3 ||
                    bannerMode == MODE_MIX_3_1) {
                NPToolListActivity.toolListManager.loadImage(bannerImage, bannerList.get(0).getTitle());
                firstLinkType = bannerList.get(0).getLevel();
                firstLinkUrl = bannerList.get(0).getSummary();
                for (int i = 0; i < bannerList.size(); i++) {
                    if (bannerList.get(i).getLevel() == 5) {
                        NPToolListActivity.toolListManager.loadImage(listImage, bannerList.get(i).getTitle());
                        break;
                    }
                }
            }
            // The sort runs after the first entry's link and images have been read, so the order
            // used by the adapters can differ from the one used for firstLinkUrl.
            Collections.sort(bannerList, new ItemDescComparator(this));
        } catch (Exception e) {
            Log.i("ToolClient", e.toString());
        }


        if (bannerMode == MODE_PAGER) {
            // The adapter is created once and keeps the bannerList reference it was given, so
            // entries added later are visible to it. onDestroyView clears it so a rebuilt view
            // gets a new one.
            if (pagerAdapter == null) {
                pagerAdapter = new BannerPagerAdapter(activity, bannerList);
                pagerAdapter.setListener(new PagerCallback(this));
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Builds one dot per entry inside its own centred slot. With a width of 800 in
            // horizontal layout, each slot is 800/40 = 20 px wide and each dot is 800/65 = 12 px
            // square; vertical layout uses the height instead.
            for (int ix = 0; ix < bannerList.size(); ix++) {
                RelativeLayout imagelayout = new RelativeLayout(activity);
                imagelayout.setGravity(Gravity.CENTER);
                if(orientation == ORIENTATION_HORIZONTAL)
                {
                    RelativeLayout.LayoutParams lp =
                            new RelativeLayout.LayoutParams(bannerWidth/40, ViewGroup.LayoutParams.MATCH_PARENT);
                    imagelayout.setLayoutParams(lp);
                }
                else if (orientation == ORIENTATION_VERTICAL)
                {
                    RelativeLayout.LayoutParams lp =
                            new RelativeLayout.LayoutParams(bannerHeight/40, ViewGroup.LayoutParams.MATCH_PARENT);
                    imagelayout.setLayoutParams(lp);
                }
                dotLayout.addView(imagelayout);
                View dotImage = bannerList.get(ix).getView();
                if(orientation == ORIENTATION_HORIZONTAL)
                {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bannerWidth/65, bannerWidth/65);
                    dotImage.setLayoutParams(lp);
                }
                else if (orientation == ORIENTATION_VERTICAL)
                {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bannerHeight/65, bannerHeight/65);
                    dotImage.setLayoutParams(lp);
                }
                // The first dot starts as "dot_black" to mark page 0, and the rest start as
                // "dot_white".
                if (ix == 0) {
                    dotImage.setBackgroundResource(ResourceUtils.getDrawableId(activity, "dot_black"));
                } else {
                    dotImage.setBackgroundResource(ResourceUtils.getDrawableId(activity, "dot_white"));
                }
                imagelayout.addView(dotImage);

            }
        }
        else if (bannerMode == MODE_LIST ||
                bannerMode == MODE_MIX_3_3 ||
                bannerMode == MODE_MIX_3_1) {
            if (listAdapter == null) {
                listAdapter = new PageAdapter(activity, bannerList);
                listAdapter.setListener(new BanPicCallback(this));
            }
            listView.setAdapter(listAdapter);
        }
        // Removes the spinner added by showProgressBar once data is bound. Nulling the field makes
        // the next showProgressBar create a new one.
        if (progressBar != null)
        {
            rootLayout.removeView(progressBar);
            rootLayout.removeView(progressContainer);
            progressBar = null;
        }
    }

    /**
     * Sends one "EventFiveStarTrackBanner" event holding the game uid, the app id, the clicked
     * item and its type.
     */
    private void trackFiveStarBanner(String item, String type) {
        EventTracker tracker = new EventTracker(activity);
        Bundle bundle = new Bundle();
        bundle.putString("gameuid", EncryptedPrefs.getGameUid(activity, true));
        bundle.putString("NPAPPID", HttpAuthClient.appId);
        bundle.putString("Item", item);
        bundle.putString("Type", type);


        tracker.trackEventWithBundle("EventFiveStarTrackBanner", bundle);
    }

    /**
     * Type is always "1". The first argument goes under "SubType" and the second under "LinkUrl".
     */
    final void trackToollistClick(String type, String subType, String pageType) {
        EventTracker tracker = new EventTracker(activity);
        Bundle bundle = new Bundle();
        bundle.putString("Appid", HttpAuthClient.appId);
        bundle.putString("Type", "1");
        bundle.putString("SubType", type);
        bundle.putString("LinkUrl",subType);
        bundle.putString("PageType", pageType);

        tracker.trackEventWithBundle("EventToollistTrackClick", bundle);
    }

    /**
     * Records a page-level click with fixed type "1" and subtype "3" for the given page type.
     */
    final void trackPageClick( String pageType) {
        EventTracker tracker = new EventTracker(activity);
        Bundle bundle = new Bundle();
        bundle.putString("Appid", HttpAuthClient.appId);
        bundle.putString("Type", "1");
        bundle.putString("SubType", "3");
        bundle.putString("PageType", pageType);

        tracker.trackEventWithBundle("EventToollistTrackClick", bundle);
    }

    /**
     * Each init method lazily creates the same ToolListHttpClient and adds one more callback to
     * it. onCreate calls all three, so only the first call actually creates the client.
     */
    public void initThirdHelper() {
        if (requestHelper == null) {
            requestHelper = new ToolListHttpClient(activity);
        }
        requestHelper.setFastLoginCallback(new FastLoginCallback(this));
    }


    /**
     * The argument is a JSON response, not a URL: the value of its "Msg" field is opened with
     * ACTION_VIEW. A parse error or a missing handler is only logged.
     */
    final void openMemberUrl(String url, int type) {
        try {
            DebugLog.debug("ToollistBannerPage", "MemberJson = " + url);
            JSONObject bannersJson = new JSONObject(url);
            String bannerParam = "Msg";
            String bannerUrlJSONArray = bannersJson.getString(bannerParam);
            Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrlJSONArray));
            startActivity(openUrlIntent);

        } catch (Exception e) {
            Log.i("ToolClient", e.toString());
        }
    }

    /**
     * Returns 1 when url is in the stored binding list, 0 when it is not or the list is empty, and
     * -1 when the list is not a valid JSON array. For example, a stored list ["a","b"] with url
     * "b" returns 1.
     */
    final int isItemSaved(String url) {

        String bindList = EncryptedPrefs.getBindingChannel(activity, false);
        if (bindList.compareTo("") == 0 || bindList.length() == 0) {
            return 0;
        }
        else {
            // The emptiness check reads the value with flag false, but the list is parsed from a
            // second read with flag true.
            bindList = EncryptedPrefs.getBindingChannel(activity, true);
            JSONArray bindingJsonArray;
            try {
                bindingJsonArray = new JSONArray(bindList);
                for (int k = 0; k < bindingJsonArray.length(); k++) {
                    if(bindingJsonArray.getString(k).compareTo(url)==0) {
                        return 1;
                    }
                }
                return 0;
            }

            catch (Exception e) {

                return -1;
            }
        }
    }


    /**
     * Returns true when the URL was handled here and false when the WebView should load it. A URI
     * that cannot be parsed returns false before any other check.
     */
    final boolean shouldOverrideUrl(String url){
        DebugLog.debug("ToollistBannerPage", "DraftWebViewClient : shouldOverrideUrlLoading  url = " + url);

        try {
            Intent intent = null;

            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                DebugLog.debug("ToollistBannerPage", "intent.getScheme = " + intent.getScheme());
                DebugLog.debug("ToollistBannerPage", "intent.getDataString = " + intent.getDataString());

            } catch (URISyntaxException ex) {
                DebugLog.debug("ToollistBannerPage", "Bad URI " + url + ":" + ex.getMessage());
                return false;
            }

            if (!url.startsWith("intent"))
            {
                if(url.startsWith("https://play.google.com/store/apps/details?id=") || url.startsWith("market://details?id="))
                {


                    String idArray = Uri.parse(url).getQueryParameter("id");
                    if(idArray != null && idArray.equals("") != true)
                    {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+idArray));
                        activity.startActivity(marketIntent);
                    }
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                try
                {
                    // Intent URIs are narrowed before launch: they get the browsable category,
                    // lose any explicit component and selector, and have all URI grant flags
                    // cleared. This way the page can reach only activities that accept browsable
                    // intents and cannot pass on URI permissions.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if(intent != null)
                    {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        activity.startActivity(intent);
                    }
                }
                catch (ActivityNotFoundException ex)
                {
                    // When no activity handles the intent, its package name is used to open the
                    // store detail page instead. If that launch also fails, the exception reaches
                    // the outer catch and the method returns false.
                    String packagename = intent.getPackage();
                    DebugLog.debug("ToollistBannerPage", "intent.getPackage = " + packagename);
                    if(packagename != null && packagename.equals("") != true)
                    {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+packagename));
                        activity.startActivity(marketIntent);
                    }
                }
                catch (URISyntaxException ex)
                {
                    ex.printStackTrace();
                }
                return true;
            }
        }
        catch (ActivityNotFoundException e) {
            DebugLog.debug("ToollistBannerPage","error ====> " + e.getMessage());
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Removes any spinner first so it does not stay behind the dialog. The dialog cannot be
     * cancelled, so the user must pick one of its two buttons, and the URL is handed to the
     * positive-button listener.
     */
    final void showBrowserDialog(String url){
        if (progressBar != null)
        {
            rootLayout.removeView(progressBar);
            rootLayout.removeView(progressContainer);
            progressBar = null;
        }
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        Bundle bundle = new Bundle();

        bundle.putString("content", ResourceUtils.getStringValue(activity, "to_browser_dialog_content"));

        bundle.putString("leftbtn", ResourceUtils.getStringValue(activity, "to_browser_btn_1"));

        bundle.putString("rightbtn", ResourceUtils.getStringValue(activity, "to_browser_btn_2"));
        confirmDialog.setArguments(bundle);
        confirmDialog.setCancelable(false);
        confirmDialog.setNegativeListener(new DismissDialogListener(this, confirmDialog));
        confirmDialog.setPositiveListener(new OpenUrlDialogListener(this, url, confirmDialog));
        confirmDialog.show(activity.getFragmentManager(), "TAG");
        Integer.toString(bannerMode);

    }

    /**
     * Registers the banner callback on the shared client, creating the client if needed.
     */
    private void initRequestHelper() {
        if (requestHelper == null) {
            requestHelper = new ToolListHttpClient(activity);
        }
        requestHelper.setBannerCallback(new ToolCallback(this));
    }

    private void initSecondHelper() {
        if (requestHelper == null) {
            requestHelper = new ToolListHttpClient(activity);
        }
        requestHelper.setPreLoginModalCallback(new ToolLoginResultCallback(this));
    }

    
    /**
     * The same spinner is added by showProgressBar and removed by showBanners, showBrowserDialog,
     * loadWebView and initBannerLoaderView.
     */
    ProgressBar progressBar = null;
    /**
     * Reuses the current WebView if there is one and lays it over the whole root layout.
     */
    final void loadWebView(String url){
        if (webView == null) {
            webView = new WebView(activity);
        }

       // prepareWebView runs only on API 24 and later.
       if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ResourceUtils.prepareWebView(activity);
        }

        // A generated id lets initBannerLoaderView find this view in rootLayout before removing
        // it.
        webView.setId(View.generateViewId());
        RelativeLayout.LayoutParams mWebParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(mWebParams);

        // JavaScript and multiple-window support are enabled, and URL routing goes through
        // webViewClient, which is built with this fragment.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.requestFocus();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // The literal 2 matches MODE_PAGER, which loads the current entry's Url and ignores the
        // argument; the literals 1, 3 and 4 match the list modes, which load the argument. In mode
        // 0 nothing is loaded.
        if (bannerMode == 2)
        {
            webView.loadUrl(bannerList.get(currentIndex).getSummary());
        }
        if (bannerMode == 1 ||
                bannerMode == 3 ||
                bannerMode == 4)
        {
            webView.loadUrl(url);
        }
        rootLayout.addView(webView);
        if (progressBar != null)
        {
            rootLayout.removeView(progressBar);
            rootLayout.removeView(progressContainer);
            progressBar = null;
        }

        // Reads bannerList at currentIndex, so the list must already hold that index; it is filled
        // by showBanners.
        trackFiveStarBanner(bannerList.get(currentIndex).getSummary(), "Banner");
        trackToollistClick("1", url, Integer.toString(bannerMode));
}

    /**
     * Like trackPageClick, but with subtype and page type both fixed at "4".
     */
    final void trackPageFourClick() {
        EventTracker tracker = new EventTracker(activity);
        Bundle bundle = new Bundle();
        bundle.putString("Appid", HttpAuthClient.appId);
        bundle.putString("Type", "1");
        bundle.putString("SubType", "4");
        bundle.putString("PageType", "4");

        tracker.trackEventWithBundle("EventToollistTrackClick", bundle);
    }

    private WebViewClient webViewClient = new UrlOverrideWebViewClient(this);
    private WebChromeClient webChromeClient = new ChildWebChromeClient(this);
    private WebView webView = null;
    private Handler handler = new PageSwitchHandler(this);

    /**
     * Built once per fragment instance, and showBanners registers it on the ViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new DotIndicatorPageListener(this);

    /**
     * Builds the empty frame that showBanners fills later. rootLayout is kept across
     * onDestroyView, which only empties it, so each new view adds its children to the same layout.
     */
    private View buildLayout() {
        if (rootLayout == null) {
            rootLayout = new RelativeLayout(activity);
        }
        RelativeLayout.LayoutParams mDraftWebParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(mDraftWebParams);
        if (bannerMode == MODE_PAGER) {
            if(viewPager == null)
                viewPager = new ViewPager(activity);
            RelativeLayout.LayoutParams viewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            viewPager.setLayoutParams(viewParam);
            viewPager.setFocusable(true);
            rootLayout.addView(viewPager);

            // The dot row is aligned to the bottom of the root layout, over the pager, with 25 px
            // of bottom padding.
            dotLayout = new LinearLayout(activity);
            mDraftWebParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mDraftWebParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            dotLayout.setLayoutParams(mDraftWebParams);
            dotLayout.setOrientation(LinearLayout.HORIZONTAL);
            dotLayout.setGravity(Gravity.CENTER);

            dotLayout.setPadding(5, 5, 5, 25);
            rootLayout.addView(dotLayout);
        }
        else if (bannerMode == MODE_LIST ||
                bannerMode == MODE_MIX_3_3 ||
                bannerMode == MODE_MIX_3_1)
        {
            bannerLayout = new LinearLayout(activity);
            mDraftWebParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mDraftWebParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            bannerLayout.setLayoutParams(mDraftWebParams);
            if(orientation == ORIENTATION_HORIZONTAL)
            {
                bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
                bannerLayout.setGravity(Gravity.CENTER);
            }
            else if (orientation == ORIENTATION_VERTICAL)
            {
                bannerLayout.setOrientation(LinearLayout.VERTICAL);
                bannerLayout.setGravity(Gravity.CENTER);
            }
            rootLayout.addView(bannerLayout);


            if (imageContainer == null) {
                imageContainer = new RelativeLayout(activity);
            }
            LinearLayout.LayoutParams imageContainerParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // When horizontal, the lead image takes the left half, for example 400x600 for an
            // 800x600 area. When vertical it spans the full width, and only list and MIX_3_3 limit
            // its height to half.
            if(orientation == ORIENTATION_HORIZONTAL)
            {
                imageContainerParams.width = bannerWidth/2;
                imageContainerParams.height = bannerHeight;
            }
            else if (orientation == ORIENTATION_VERTICAL)
            {
                imageContainerParams.width = bannerWidth;
                if (bannerMode == MODE_LIST || bannerMode == MODE_MIX_3_3)
                    imageContainerParams.height = bannerHeight/2;
            }
            imageContainer.setLayoutParams(imageContainerParams);
            bannerLayout.addView(imageContainer);

            if (bannerImage == null) {
                bannerImage = new ImageView(activity);
            }
            // A set PageAdapter.clickEnabled flag is consumed here: it is cleared and the banner
            // flag is raised.
            if (PageAdapter.clickEnabled == true)
            {
                shouldShowBanner = true;
                PageAdapter.clickEnabled = false;
            }
            bannerImage.setOnClickListener(new BannerClickListener(this));

            // The lead image shares its params object with its container, so both get the same
            // size.
            bannerImage.setLayoutParams(imageContainerParams);
            imageContainer.setGravity(Gravity.CENTER);
            imageContainer.addView(bannerImage);

            // Drops any WebView left from an earlier load before the list is rebuilt.
            initBannerLoaderView();

            if (listContainer == null) {
                listContainer = new LinearLayout(activity);
            }
            listContainer.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams listcontainerParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if(orientation == ORIENTATION_HORIZONTAL)
            {
                imageContainerParams.width = bannerWidth/2;
                imageContainerParams.height = bannerHeight;
            }
            else if (orientation == ORIENTATION_VERTICAL)
            {
                imageContainerParams.width = bannerWidth;
                if (bannerMode == MODE_LIST
                        || bannerMode == MODE_MIX_3_3
                        || bannerMode == MODE_MIX_3_1)
                    imageContainerParams.height = bannerHeight/2;
            }
            listContainer.setLayoutParams(listcontainerParams);
            // MIX_3_1 adds the extra image above the list: a quarter of the height when
            // horizontal, an eighth when vertical. For example, 75 px for a height of 600.
            if (bannerMode == MODE_MIX_3_1) {
                if (listImage == null) {
                    listImage = new ImageView(activity);

                }
                mDraftWebParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight/8);
                if(orientation == ORIENTATION_HORIZONTAL)
                {
                    mDraftWebParams =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight/4);
                }
                else if (orientation == ORIENTATION_VERTICAL)
                {
                    mDraftWebParams =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight/8);
                }
                listImage.setOnClickListener(new BannerLoginClickListener(this));
                listImage.setLayoutParams(mDraftWebParams);
                listContainer.addView(listImage);
            }


            if (listView == null) {
                listView = new ListView(activity);

            }
            // List height by case: horizontal MIX_3_1 gets 3/4 of the height, other horizontal
            // modes fill the parent, vertical MIX_3_1 gets 3/8 and other vertical modes get half.
            // For example, a height of 600 in vertical MIX_3_1 gives 225 px.
            mDraftWebParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight*3/4);

            if(orientation == ORIENTATION_HORIZONTAL)
            {
                if(bannerMode == MODE_MIX_3_1)
                {
                    mDraftWebParams =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight*3/4);
                }
                else
                {
                    mDraftWebParams =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                }
            }
            else if (orientation == ORIENTATION_VERTICAL)
            {
                if(bannerMode == MODE_MIX_3_1)
                {
                    mDraftWebParams =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight*3/8);
                }
                else
                {
                    mDraftWebParams =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight/2);
                }
            }
            listView.setDividerHeight(0);
            listView.setLayoutParams(mDraftWebParams);
            listContainer.addView(listView);

            bannerLayout.addView(listContainer);
        }
        shouldShowBanner = true;
        return rootLayout;
    }
    private View bannerView = null;
    private String savedTextA = "";
    private String savedTextB = "";
    /**
     * Replaces the pager or list with a VipPanel view built from the orientation-ordered sizes set
     * in onCreate; the panel reports back through BannerLoginCallback.
     */
    public void showSingleView(){
        bannerViewLoader = new VipPanel(activity, orientation, firstSize, secondSize, SdkServices.primaryService, new BannerLoginCallback(this));
        bannerView = bannerViewLoader.createView(refreshInterval, defaultText, pageType);
        rootLayout.removeView(viewPager);
        rootLayout.removeView(bannerLayout);
        rootLayout.addView(bannerView);
    }
    /**
     * Same as showSingleView, but it removes the list and gives the panel
     * SearchResultAdapterHolder as its callback.
     */
    public void showListView(){
        bannerViewLoader = new VipPanel(activity, orientation, firstSize, secondSize, SdkServices.primaryService, new SearchResultAdapterHolder(this));
        bannerView = bannerViewLoader.createView(refreshInterval, defaultText, pageType);
        rootLayout.removeView(listView);
        rootLayout.removeView(bannerLayout);
        rootLayout.addView(bannerView);
    }

    /**
     * Adds a full-size container holding a centred spinner to rootLayout; it must be called after
     * buildLayout has created rootLayout.
     */
    public void showProgressBar() {
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
        }
        if (progressContainer == null) {
            progressContainer = new RelativeLayout(activity);
        }
        LinearLayout.LayoutParams containerParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerParams.weight = 1.0F;
        progressContainer.setLayoutParams(containerParams);
        rootLayout.addView(progressContainer);
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
        }
        progressBar.setId(View.generateViewId());
        RelativeLayout.LayoutParams progressParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressParams);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(activity, "toollsit_progress_round")));
        progressContainer.addView(progressBar);
    }

    /**
     * Removes and pauses the current WebView, if any, and forgets it so the next loadWebView
     * creates a new one. When there is no WebView only the spinner is cleared.
     */
    public void initBannerLoaderView() {
        if (progressBar != null)
        {
            rootLayout.removeView(progressBar);
            progressBar = null;
        }
        if (webView == null) {
            return;
        }
        if (rootLayout.findViewById(webView.getId()) != null) {
            rootLayout.removeView(webView);
        }
        // pause the web view through reflection before dropping it
        try {
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class<?>[]) null).invoke(webView, (Object[]) null);
        } catch (Exception e) {
            Log.i("ToollistBannerPage", e.toString());
        }
        webView = null;
        shouldShowBanner = true;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = activity;
        }
    }


    @Override
    public void onAttach(Context cxt) {
        super.onAttach(cxt);

        // The activity is only kept when the context is an Activity; every view and client here is
        // created from this field.
        if(cxt instanceof Activity)
        {
            this.activity = (Activity)cxt;
        }
    }

    /**
     * Mode values from the memo text: 1 list, 2 pager, 3 and 4 the two mixed layouts. Orientation
     * 1 is vertical and 2 is horizontal.
     */
    final static int MODE_LIST = 1;
    final static int MODE_MIX_3_3 = 3;
    final static int MODE_MIX_3_1 = 4;
    final static int MODE_PAGER = 2;
    final static int ORIENTATION_HORIZONTAL = 2;
    final static int ORIENTATION_VERTICAL = 1;
    /**
     * Sizes passed to VipPanel, ordered by orientation in onCreate; they stay -1 without
     * arguments.
     */
    private int firstSize = -1, secondSize = -1;
    int refreshInterval = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the memo text selects the banner layout mode
        try {
            // Only a non-empty value with no spaces is parsed. For example, "3" gives
            // MODE_MIX_3_3, while "3 " and "abc" both give 0.
            bannerMode = AldaTiaClient.memoText != null && AldaTiaClient.memoText.compareTo("") != 0 && !AldaTiaClient.memoText.contains(" ") ?
                    Integer.parseInt(AldaTiaClient.memoText) : 0;
        } catch (NumberFormatException e) {
            bannerMode = 0;
        }
        Log.d("memotest ", "memo = " + AldaTiaClient.memoText);
        if (getArguments() != null) {
            bannerWidth = getArguments().getInt("bannerWidth");
            bannerHeight = getArguments().getInt("bannerHeight");
            orientation = getArguments().getInt("npToolListOrientation");
            // Vertical layout passes width then height as firstSize and secondSize, and horizontal
            // layout swaps them; for an 800x600 horizontal area they become 600 and 800.
            if (orientation == ORIENTATION_VERTICAL) {
                firstSize = bannerWidth;
                secondSize = bannerHeight;
            } else {
                firstSize = bannerHeight;
                secondSize = bannerWidth;
            }
        }
        // All three helpers must run before onCreateView, because requestBanner uses the client
        // they create.
        initRequestHelper();
        initSecondHelper();
        initThirdHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request is sent before the layout exists, so the result handler must not rely on
        // views that buildLayout has not created yet.
        requestBanner(ApiCommand.GetToollistBanner);
        return buildLayout();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the kept root layout and nulls every child, adapter and the entry list, so the
        // next onCreateView rebuilds them and showBanners starts a new list.
        rootLayout.removeAllViews();
        currentIndex = 0;

        firstLinkUrl = null;

        bannerViewLoader = null;
        progressContainer = null;
        webView = null;
        viewPager = null;
        savedTextA = null;
        savedTextB = null;
        pagerAdapter = null;
        listAdapter = null;
        progressBar = null;
        bannerList = null;
        dotLayout = null;
        bannerLayout = null;
        listImage = null;
        listContainer = null;
        bannerImage = null;
        imageContainer = null;
        listView = null;
        bannerView = null;
    }

}
