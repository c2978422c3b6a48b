/*
 * Shows a dimmed, centred tool-list panel whose layout is built entirely in code from the shared
 * list AldaTiaClient.toolListItems. The panel has a top row with a close button, a strip of square
 * tab buttons (a vertical column in landscape, a horizontal row in portrait) and a FrameLayout
 * that shows one fragment at a time. onCreate measures the screen and reads the orientation, then
 * creates one fragment per recognised category, and only then builds the view, so the container
 * and fragment fields exist before the layout places them. Each tab button's tag holds its item's
 * index in the list, and selectTab uses it to swap the button between image and thumbnail and to
 * swap fragments. Opening the group or VIP tab clears its red dot, stores the seen log date in
 * encrypted preferences and updates the shared FloatingToolList flags.
 */
package com.aldatia.toollist_three.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.login.dialog.EncryptedPrefs;
import app.login.dialog.AldaTiaClient;
import app.dialog.LoginResult2;
import app.toollist.FloatingToolList;
import app.announcement.ui.BoardFragment;
import app.announcement.ui.ToolListFragment;
import app.announcement.ui.ToolListFragment2;
import app.announcement.ui.ToollistBannerFragment;
import app.announcement.ui.VipToolListFragment;
import app.toollist2.BannerSizeCalculator;
import app.toollist2.CachedImageLoader;
import app.dialog.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Floating tool-list screen. Builds its layout in code: a close row, a strip of tab buttons and a
 * fragment container. Buttons and fragments are created only for the item names it recognises in
 * AldaTiaClient.toolListItems.
 */
public class NPToolListActivity extends Activity {

    /**
     * Replaced by a new loader bound to this activity every time onCreate runs; being static, it
     * can be reached without a reference to the activity.
     */
    public static CachedImageLoader toolListManager;

    /**
     * Pixel sizes filled by initScreenSizes. Every layout builder uses a Short value as a width
     * and a Long value as a height, which is why the landscape branch there swaps which calculator
     * key feeds each field.
     */
    private int bannerShort;
    private int bannerLong;
    private int webViewShort;
    private int webViewLong;
    private int spacerWidth;
    private int spacerHeight;
    private int buttonSize;
    private int cancelButtonSize;
    private int titleButtonSize;

    /**
     * Single host for the visible fragment. initFragments gives it a generated id before any
     * transaction names it. It is then placed right of the tab column in landscape, or above the
     * tab row in portrait.
     */
    private FrameLayout container = null;
    /**
     * Tab codes stored in currentTab and passed to selectTab, whose switch statements match the
     * literal values 0 to 4, so these constants must keep their numbers.
     */
    final int tabBanner  = 0;
    final int tabGroup   = 1;
    final int tabAccount = 2;
    final int tabSuggest = 3;
    final int tabVip = 4;
    /**
     * Code of the tab whose fragment is showing. initFragments sets it for the item at index 0 and
     * selectTab sets it afterwards; if index 0 holds an unrecognised category it keeps the int
     * default of 0.
     */
    int currentTab;
    /**
     * At most one fragment per category. A later item with the same category replaces the field,
     * and a category missing from the list leaves its field null.
     */
    private ToollistBannerFragment bannerFragment = null;
    private BoardFragment groupFragment = null;
    private ToolListFragment2 accountFragment = null;
    private ToolListFragment suggestFragment = null;
    private VipToolListFragment vipFragment = null;

    private String tag = "";
    private String text = "";
    /**
     * Stays -1 until readOrientation copies the configuration value, which onCreate does before
     * initFragments puts it into the fragment arguments.
     */
    private int orientation = -1;

    /**
     * Created by the layout builders only while the matching FloatingToolList flag is set;
     * selectTab hides a dot only when it is non-null.
     */
    private ImageView groupRedDot = null;
    private ImageView vipRedDot = null;

    /**
     * One listener instance is shared by every tab button in both layouts.
     */
    private View.OnClickListener clickListener = new ToolMenuClickListener(this);

    /**
     * Created by the layout builders only for categories present in the list (vipButton also needs
     * AldaTiaClient.isVip), so any of them may be null. Each button's tag is its item's index in
     * AldaTiaClient.toolListItems.
     */
    Button bannerButton;
    Button groupButton;
    Button memberButton;
    Button suggestButton;
    Button vipButton;

    /**
     * Turns the extras of the scan activity's result into a LoginResult2. The scan request code
     * with RESULT_OK copies contents, format, raw bytes, orientation, error-correction level and
     * image path. Any other result code yields an empty LoginResult2, and any other request code
     * yields null.
     */
    private LoginResult2 parseScanResult(int requestCode, int resultCode, Intent data){
        LoginResult2 result=null;
        // request code of the barcode scan
        if (requestCode == 120374) {
            // data is read only on RESULT_OK, so a cancelled result with null data does not reach
            // getStringExtra.
            if (resultCode == RESULT_OK) {
                String contents = data.getStringExtra("SCAN_RESULT");
                String format = data.getStringExtra("SCAN_RESULT_FORMAT");
                byte[] rawBytes = data.getByteArrayExtra("SCAN_RESULT_BYTES");
                int intentOrientation = data.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                // getIntExtra cannot return null, so Integer.MIN_VALUE is the default and is
                // mapped back to null, letting LoginResult2 tell an absent orientation from a real
                // one.
                Integer orientation2 = (intentOrientation == Integer.MIN_VALUE ? null : intentOrientation);
                String errorCorrectionLevel = data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
                String imagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");

                result = new LoginResult2(contents, format, rawBytes, orientation2, errorCorrectionLevel, imagePath);
                return result;

            } else {
                // A non-OK result still produces an object, so the account fragment gets a
                // non-null result for every scan request.
                result = new LoginResult2();
            }
        }

        return result;
    }
    /**
     * Sets every panel dimension from the current screen size. The calculator is always called
     * with the longer side first, and the portrait or landscape keys are then mapped so each field
     * holds a width or height of the panel as it is drawn.
     */
    private void initScreenSizes() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceH = metrics.heightPixels;
        int deviceW = metrics.widthPixels;

        Bundle bundle;
        // A square screen, with height equal to width, takes the landscape branch.
        if (deviceH > deviceW) {
            bundle = BannerSizeCalculator.calculate("", deviceH, deviceW);

            titleButtonSize = bundle.getInt("titlebutton");
            bannerShort = bundle.getInt("bannershortside");
            bannerLong = bundle.getInt("bannerlongside");
            // In portrait the tab row is buttonSize wide, so setting it to bannerShort makes the
            // row span exactly the container width.
            buttonSize = bannerShort;
            webViewShort = bundle.getInt("webviewshortport");
            webViewLong = bundle.getInt("webviewlongport");
            // Portrait stacks the close row, the container (bannerLong) and the tab row
            // (titleButtonSize). With webViewLong 1000, bannerLong 700 and titleButtonSize 120,
            // the close row gets 1000 - 700 - 120 = 180 pixels.
            spacerHeight = webViewLong - bannerLong - titleButtonSize;
            spacerWidth = webViewShort;
        } else {
            bundle = BannerSizeCalculator.calculate("", deviceW, deviceH);

            // Landscape reads the same calculator keys crosswise: bannershortside becomes the
            // height and bannerlongside the width of the container.
            buttonSize = bundle.getInt("titlebutton");
            bannerShort = bundle.getInt("bannerlongside");
            bannerLong = bundle.getInt("bannershortside");
            // In landscape titleButtonSize is the tab column's height, so setting it to bannerLong
            // makes the column as tall as the container beside it.
            titleButtonSize = bannerLong;
            webViewShort = bundle.getInt("webviewlongland");
            webViewLong = bundle.getInt("webviewshortland");
            // Landscape puts the tabs beside the container, so only one row height is subtracted.
            // With webViewLong 600 and titleButtonSize 480, the close row gets 120 pixels.
            spacerHeight = webViewLong - titleButtonSize;
            spacerWidth = webViewShort;
        }

        // The close button size comes from the same calculator result in both orientations.
        cancelButtonSize = bundle.getInt("cancelbutton");
    }

    /**
     * Switches the visible tab to code t. The first switch gives the previous tab's button back
     * its image drawable. The second gives the new button its thumbnail drawable and chooses its
     * fragment. Choosing the tab already showing rebuilds that fragment's view in place; choosing
     * another tab replaces the container content. Both look up drawables through each button's
     * tag, its index in AldaTiaClient.toolListItems.
     */
    void selectTab(int t) {
        Button btn;
        BitmapDrawable drawable;
        // show the previously selected tab with its normal image
        switch (currentTab) {
            // Only the banner and VIP cases skip when their button was never built; the other
            // cases read their button's tag directly.
            case 0:
                if (bannerButton == null) break;
                drawable = new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get((int)bannerButton.getTag()).getImage());
                btn = bannerButton;
                btn.setBackground(drawable);
                break;
            case 1:
                drawable = new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get((int)groupButton.getTag()).getImage());
                btn = groupButton;
                btn.setBackground(drawable);
                break;
            case 2:
                drawable = new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get((int)memberButton.getTag()).getImage());
                btn = memberButton;
                btn.setBackground(drawable);
                break;
            case 3:
                drawable = new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get((int)suggestButton.getTag()).getImage());
                btn = suggestButton;
                btn.setBackground(drawable);
                break;

            case 4:
                if (vipButton == null) break;
                vipButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get((int)vipButton.getTag()).getImage()));
                break;
        }

        // Defaults to bannerFragment, so case 0 needs no assignment of its own and any code
        // outside 0 to 4 also shows the banner fragment.
        Fragment fragment = bannerFragment;
        switch (t) {
            case 0:
                drawable = new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get((int)bannerButton.getTag()).getThumbnail());
                btn = bannerButton;
                btn.setBackground(drawable);
                break;
            case 1:
                btn = groupButton;
                fragment = groupFragment;
                btn.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get((int)groupButton.getTag()).getThumbnail()));
                // opening the tab clears its red dot and stores the seen log date
                if (FloatingToolList.groupLogOutdated){
                    // The date is saved and the flag cleared only when the dot exists, that is,
                    // only when the layout built one for this tab.
                    if (groupRedDot != null) {
                        groupRedDot.setVisibility(View.GONE);
                        saveLogDate("NP9SGROUPLOGDATE",AldaTiaClient.groupLogDate.toString());
                        Log.d("ToolMenu","save9SGroupLogdate = " + AldaTiaClient.groupLogDate.toString());
                        FloatingToolList.groupLogOutdated = false;
                        // groupLogOutdated was just cleared, so this really checks the VIP flag.
                        // The shared progress bar is hidden only once both logs have been seen.
                        if (!FloatingToolList.groupLogOutdated && !FloatingToolList.vipLogOutdated) {
                            FloatingToolList.getInstance3().hideProgressBar();
                        }
                    }

                }
                break;
            case 2:
                drawable = new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get((int)memberButton.getTag()).getThumbnail());
                btn = memberButton;
                btn.setBackground(drawable);
                fragment = accountFragment;
                break;
            case 3:
                drawable = new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get((int)suggestButton.getTag()).getThumbnail());
                btn = suggestButton;
                btn.setBackground(drawable);
                fragment = suggestFragment;
                break;

            case 4:
                // vipButton is read without a null check here.
                vipButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get((int)vipButton.getTag()).getThumbnail()));
                fragment = vipFragment;
                if (FloatingToolList.vipLogOutdated){
                    if (vipRedDot != null) {
                        vipRedDot.setVisibility(View.GONE);
                        // Stored under its own key in the same JSON object as the group date, so
                        // saving one date keeps the other.
                        saveLogDate("NP9SVIPLOGDATE", AldaTiaClient.vipLogDate.toString());
                        Log.d("ToolMenu", "save9SGroupLogdate = " + AldaTiaClient.vipLogDate.toString());
                        FloatingToolList.vipLogOutdated = false;
                        if (!FloatingToolList.groupLogOutdated && !FloatingToolList.vipLogOutdated) {
                            FloatingToolList.getInstance3().hideProgressBar();
                        }
                    }

                }
                break;
        }

        // selecting the current tab again reloads its fragment
        if (currentTab == t) {
            // Detaching and reattaching in one transaction destroys and recreates the fragment's
            // view while keeping the same instance and its arguments.
            getFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();

            // After the reload the banner tab reinitialises its loader view, the group tab pauses
            // its web view and the VIP tab releases its web view; the account and suggest tabs get
            // only the reload.
            if (t==tabBanner) {
                bannerFragment.initBannerLoaderView();
            } else if (t==tabGroup) {
                groupFragment.pauseWebView();
            } else if(t==tabVip){
                vipFragment.releaseWebView();
            }
        } else {
            // replace removes whatever fragment the container holds and adds this one. commit is
            // asynchronous, so the swap takes effect after this method returns.
            getFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }

        // Recorded last, because the next call's first switch uses it to restore the previous
        // button's image.
        currentTab = t;
    }

    /**
     * Creates the container and one fragment per recognised category, all sharing one argument
     * Bundle. Only the item at index 0 is added to the container now, and currentTab is set to
     * match; the other fragments wait until selectTab replaces them in. A null list returns early
     * with the container created but no fragments.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (container == null) {
            container = new FrameLayout(this);
        }
        // The id is set even when a container already exists, and it must be set before the add
        // transactions below, which name the container by this id.
        container.setId(View.generateViewId());

        if (AldaTiaClient.toolListItems==null) {
            Log.d("ToolMenu","npBookMarkDataList is null");
            return;
        }

        String tab = "";
        // One Bundle instance goes to every fragment, so all of them see the same banner size,
        // orientation and category-to-content entries.
        Bundle bundle = new Bundle();
        bundle.putInt("bannerWidth", bannerShort);
        bundle.putInt("bannerHeight", bannerLong);
        bundle.putInt("npToolListOrientation", orientation);

        for (int i = 0; i < AldaTiaClient.toolListItems.size(); i++) {
            // Each item's content is keyed by its category name. If two items share a category,
            // the later content wins.
            bundle.putString(AldaTiaClient.toolListItems.get(i).getCategory(), AldaTiaClient.toolListItems.get(i).getContent());
        }

        for (int i = 0; i < AldaTiaClient.toolListItems.size(); i++) {
            tab = AldaTiaClient.toolListItems.get(i).getCategory();

            // Categories match ignoring case, so "banner" or "BANNER" also create the banner
            // fragment. Categories not listed here create nothing.
            if(tab.equalsIgnoreCase("Banner")){
                bannerFragment = new ToollistBannerFragment();
                bannerFragment.setArguments(bundle);
                // Only index 0 is added now. If index 0 holds an unrecognised category, no
                // fragment is added and currentTab keeps its previous value.
                if (i == 0) {
                    getFragmentManager().beginTransaction().add(container.getId(), bannerFragment).commit();
                    currentTab = tabBanner;
                }
            } else if(tab.equalsIgnoreCase("9sGroup")){
                groupFragment = new BoardFragment();
                groupFragment.setArguments(bundle);
                if (i == 0) {
                    getFragmentManager().beginTransaction().add(container.getId(), groupFragment).commit();
                    currentTab = tabGroup;
                }
            } else if (tab.equalsIgnoreCase("Account")) {
                accountFragment = new ToolListFragment2();
                accountFragment.setArguments(bundle);
                if (i == 0) {
                    getFragmentManager().beginTransaction().add(container.getId(), accountFragment).commit();
                    currentTab = tabAccount;
                }
            } else if (tab.equalsIgnoreCase("9sCs")) {
                suggestFragment = new ToolListFragment();
                suggestFragment.setArguments(bundle);
                if (i == 0) {
                    getFragmentManager().beginTransaction().add(container.getId(), suggestFragment).commit();
                    currentTab = tabSuggest;
                }
            } else if (tab.equalsIgnoreCase("VIP")) {
                vipFragment = new VipToolListFragment();
                vipFragment.setArguments(bundle);
                if (i == 0) {
                    getFragmentManager().beginTransaction().add(container.getId(), vipFragment).commit();
                    currentTab = tabVip;
                }
            } else if (tab.equalsIgnoreCase("Active6")) {

            }else if (tab.equalsIgnoreCase("Active7")) {

            }


        }
    }

    /**
     * Merges one key into a JSON object kept in encrypted preferences. When the stored value (read
     * with false) is non-empty, it is read again with true, parsed, updated and written back.
     * Otherwise a new object holding only this key is written. For example, stored
     * {"NP9SGROUPLOGDATE":"a"} plus key NP9SVIPLOGDATE with value "b" keeps both keys. A
     * JSONException is logged and the key is not saved.
     */
    private void saveLogDate(String key, String value) {
        JSONObject LogDate;
        if (!EncryptedPrefs.getToolListLogDate(this,false).equals("")) {
            try {
                LogDate = new JSONObject(EncryptedPrefs.getToolListLogDate(this,true));
                LogDate.put(key, value);
                EncryptedPrefs.saveToolListLogDate(this, LogDate.toString());
            } catch (JSONException error) {
                Log.d("ToolMenu","JSONException = " + error.toString());
            }
        } else {
            try {
                LogDate = new JSONObject();
                LogDate.put(key,value);
                EncryptedPrefs.saveToolListLogDate(this,LogDate.toString());
            } catch (JSONException error) {
                Log.d("ToolMenu","JSONException = " + error.toString());
            }
        }
        Log.d("ToolMenu","LocalToollistLogdate = " + EncryptedPrefs.getToolListLogDate(this,true));
    }

    /**
     * Copies the configuration orientation (portrait, landscape or another value). onCreate uses
     * it to pick a layout builder, and initFragments passes it to the fragments.
     */
    private void readOrientation() {
        Configuration cfg = this.getResources().getConfiguration();
        orientation = cfg.orientation;
    }

    /**
     * Builds the landscape panel: a centred column webViewShort wide and webViewLong tall. It
     * holds the close row on top and, below it, a row with a vertical scrolling tab column on the
     * left and the fragment container on the right. The container is added only after the loop, so
     * a null list returns the panel without it.
     */
    private View buildLandscapeView() {
        RelativeLayout parentView = new RelativeLayout(this);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentView.setLayoutParams(parentParams);

        LinearLayout mainLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams mainParams_3 = new RelativeLayout.LayoutParams(webViewShort, webViewLong);
        mainParams_3.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setLayoutParams(mainParams_3);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        parentView.addView(mainLayout);

        RelativeLayout spacerLayout = new RelativeLayout(this);
        // The close row spans the panel width. Its height spacerHeight is what remains of
        // webViewLong after the tab and content row.
        spacerLayout.setLayoutParams(new RelativeLayout.LayoutParams(spacerWidth, spacerHeight));
        mainLayout.addView(spacerLayout);

        Button cancelButton = new Button(this);
        cancelButton.setBackgroundResource(ResourceUtils.getDrawableId(this, "toollist_btn_close"));
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(cancelButtonSize, cancelButtonSize);
        cancelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelButton.setLayoutParams(cancelParams);
        spacerLayout.addView(cancelButton);

        // The landscape close button uses ExitClickListener, while the portrait one uses
        // CloseClickListener.
        cancelButton.setOnClickListener(new ExitClickListener(this));
        LinearLayout cellLayoutL = new LinearLayout(this);
        cellLayoutL.setBackgroundColor(Color.parseColor("#F4F4F4"));
        // The content row is bannerLong tall, the same height as the container, so the tab column
        // and fragment sit side by side.
        LinearLayout.LayoutParams cellL1Params = new LinearLayout.LayoutParams(webViewShort, bannerLong);
        cellLayoutL.setLayoutParams(cellL1Params);
        cellLayoutL.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.addView(cellLayoutL);



        ScrollView scrollView = new ScrollView(this);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setBackgroundColor(Color.parseColor("#2E2E2E"));
        // The column is buttonSize wide and titleButtonSize tall. In landscape titleButtonSize
        // equals bannerLong, so the column fills the row height and scrolls when the buttons
        // overflow it.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(buttonSize, titleButtonSize);
        scrollView.setLayoutParams(scrollParams);
        cellLayoutL.addView(scrollView);

        LinearLayout scrollLayout = new LinearLayout(this);
        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(buttonSize, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollLayout.setLayoutParams(scrollLayoutParams);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollLayout);

        String tabName = "";
        if (AldaTiaClient.toolListItems==null) {
            Log.d("ToolMenu","npBookMarkDataList is null");
            return parentView;
        }
        // A wrapper cell is added for every item before its category is checked, so an
        // unrecognised category or a VIP item for a non-VIP user still takes a cell with no
        // button.
        for (int i = 0; i < AldaTiaClient.toolListItems.size(); i++) {
            RelativeLayout.LayoutParams layoutParams;
            RelativeLayout waraperLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(buttonSize,buttonSize);
            cellParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Each cell sits buttonSize/10 below the one above. With buttonSize 120 the gap is 12
            // pixels, and integer division gives no gap for sizes under 10.
            int defOffset = buttonSize / 10;
            cellParams.topMargin = defOffset;
            waraperLayout.setLayoutParams(cellParams);
            scrollLayout.addView(waraperLayout);

            tabName = AldaTiaClient.toolListItems.get(i).getCategory();
            if(tabName.equalsIgnoreCase("Banner")) {
                // An existing button is reused rather than recreated; its id, tag, background and
                // listener are set again below.
                if (bannerButton == null)
                    bannerButton = new Button(this);

                bannerButton.setId(View.generateViewId());
                Log.d("ToolMenu","bannerBtn setId = " + View.generateViewId());
                Log.d("ToolMenu","bannerBtn getId = " + bannerButton.getId());
                bannerButton.setTag(i); // index of the item in the tool list, ex: tagIndex = 0,1,2,3...

                // The item at index 0 starts with its thumbnail, matching initFragments, which
                // shows that item's fragment first. Every other button starts with its image.
                // selectTab later swaps between these same two drawables.
                if (i == 0) {
                    bannerButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getThumbnail()));
                } else {
                    bannerButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getImage()));
                }

                RelativeLayout.LayoutParams cellLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                bannerButton.setLayoutParams(cellLayoutParams);
                bannerButton.setOnClickListener(clickListener);

                waraperLayout.addView(bannerButton);

            } else if(tabName.equalsIgnoreCase("9sGroup")) {
                if (groupButton == null)
                    groupButton = new Button(this);

                groupButton.setId(View.generateViewId());
                Log.d("ToolMenu","boardBtn setId = " + View.generateViewId());
                Log.d("ToolMenu","boardBtn getId = " + groupButton.getId());
                groupButton.setTag(i);
                if(i == 0) {
                    groupButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getThumbnail()));
                }else{
                    groupButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getImage()));
                }

                RelativeLayout.LayoutParams cellLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                groupButton.setLayoutParams(cellLayoutParams);

                groupButton.setOnClickListener(clickListener);

                waraperLayout.addView(groupButton);

                // The dot is a fifth of the button size, centred vertically against the right edge
                // with a right margin of a tenth. For a 120 pixel button it is 24 pixels square
                // and 12 pixels in from the edge.
                if (FloatingToolList.groupLogOutdated) {
                    groupRedDot = null;
                    groupRedDot = new ImageView(this);
                    groupRedDot.setBackgroundResource(ResourceUtils.getDrawableId(this, "reddot"));

                    layoutParams = new RelativeLayout.LayoutParams(buttonSize / 5, buttonSize / 5);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.setMargins(0, 0, buttonSize / 10, 0);
                    groupRedDot.setLayoutParams(layoutParams);

                    waraperLayout.addView(groupRedDot);
                }

            } else if(tabName.equalsIgnoreCase("Account")) {
                if (memberButton==null)
                    memberButton = new Button(this);
                memberButton.setId(View.generateViewId());
                Log.d("ToolMenu","memberBtn setId = " + View.generateViewId());
                Log.d("ToolMenu","memberBtn getId = " + memberButton.getId());
                memberButton.setTag(i);
                if (i==0){
                    memberButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getThumbnail()));
                } else {
                    memberButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getImage()));
                }

                RelativeLayout.LayoutParams cellLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                memberButton.setLayoutParams(cellLayoutParams);

                memberButton.setOnClickListener(clickListener);

                waraperLayout.addView(memberButton);
            } else if(tabName.equalsIgnoreCase("9sCs")) {
                if (suggestButton==null)
                    suggestButton = new Button(this);
                suggestButton.setId(View.generateViewId());
                Log.d("ToolMenu","suggestBtn setId = " + View.generateViewId());
                Log.d("ToolMenu","suggestBtn getId = " + suggestButton.getId());
                suggestButton.setTag(i);
                if (i==0) {
                    suggestButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getThumbnail()));
                } else {
                    suggestButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getImage()));
                }

                RelativeLayout.LayoutParams cellLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                suggestButton.setLayoutParams(cellLayoutParams);

                suggestButton.setOnClickListener(clickListener);

                waraperLayout.addView(suggestButton);
            } else if (tabName.equalsIgnoreCase("VIP")) {
                // The VIP button is built only for VIP users; otherwise vipButton stays null and
                // this item's cell stays empty.
                if (AldaTiaClient.isVip){
                    if (vipButton==null)
                        vipButton = new Button(this);
                    vipButton.setId(View.generateViewId());
                    Log.d("ToolMenu","vipBtn setId = " + View.generateViewId());
                    Log.d("ToolMenu","vipBtn getId = " + vipButton.getId());
                    vipButton.setTag(i);
                    if (i==0) {
                        vipButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getThumbnail()));
                    } else {
                        vipButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getImage()));
                    }

                    RelativeLayout.LayoutParams cellLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                    vipButton.setLayoutParams(cellLayoutParams);

                    vipButton.setOnClickListener(clickListener);

                    waraperLayout.addView(vipButton);

                    if (FloatingToolList.vipLogOutdated) {
                        vipRedDot = null;
                        vipRedDot = new ImageView(this);
                        vipRedDot.setBackgroundResource(ResourceUtils.getDrawableId(this, "reddot"));

                        layoutParams = new RelativeLayout.LayoutParams(buttonSize / 5, buttonSize / 5);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.setMargins(0, 0, buttonSize / 10, 0);
                        vipRedDot.setLayoutParams(layoutParams);

                        waraperLayout.addView(vipRedDot);
                    }


                }
            } else if (tabName.equalsIgnoreCase("Active6")) {

            } else if (tabName.equalsIgnoreCase("Active7")) {

            }
        }


        // The container is bannerShort wide and bannerLong tall, and is added after the tab column
        // so it sits to its right.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerShort, bannerLong);
        container.setLayoutParams(layoutParams);

        cellLayoutL.addView(container);


        return parentView;
    }

    /**
     * Builds the portrait panel with the same centred column and close row as landscape. Below
     * them is a vertical block holding the fragment container on top and a horizontal scrolling
     * tab row beneath it. Unlike landscape, the container is added before the null-list check, so
     * it is present even when the list is null. Tab cells here are titleButtonSize square.
     */
    private View buildPortraitView(){
        RelativeLayout.LayoutParams parentParams;
        RelativeLayout parentView = new RelativeLayout(this);
        parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentView.setLayoutParams(parentParams);

        LinearLayout mainLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams mainParams_3 = new RelativeLayout.LayoutParams(webViewShort, webViewLong);
        mainParams_3.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setLayoutParams(mainParams_3);

        mainLayout.setOrientation(LinearLayout.VERTICAL);
        parentView.addView(mainLayout);

        RelativeLayout spacerLayout = new RelativeLayout(this);
        spacerLayout.setLayoutParams(new RelativeLayout.LayoutParams(spacerWidth, spacerHeight));
        mainLayout.addView(spacerLayout);

        Button cancelButton = new Button(this);
        cancelButton.setBackgroundResource(ResourceUtils.getDrawableId(this, "toollist_btn_close"));

        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(cancelButtonSize, cancelButtonSize);
        cancelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelButton.setLayoutParams(cancelParams);
        cancelButton.setOnClickListener(new CloseClickListener(this));

        spacerLayout.addView(cancelButton);


        LinearLayout cellLayoutL = new LinearLayout(this);
        cellLayoutL.setBackgroundColor(Color.parseColor("#F4F4F4"));
        // The block height titleButtonSize + bannerLong stacks the container over the tab row;
        // together with spacerHeight it adds up to webViewLong.
        LinearLayout.LayoutParams cellL1Params = new LinearLayout.LayoutParams(webViewShort, titleButtonSize+bannerLong);
        cellLayoutL.setLayoutParams(cellL1Params);
        cellLayoutL.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(cellLayoutL);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerShort, bannerLong);
        container.setLayoutParams(layoutParams);
        cellLayoutL.addView(container);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        horizontalScrollView.setBackgroundColor(Color.parseColor("#2E2E2E"));
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        // The row is buttonSize wide, which initScreenSizes set to bannerShort in portrait. It
        // spans the container width and scrolls sideways when the buttons overflow it.
        LinearLayout.LayoutParams horizontalScrollParams = new LinearLayout.LayoutParams(buttonSize, titleButtonSize);
        horizontalScrollView.setLayoutParams(horizontalScrollParams);
        cellLayoutL.addView(horizontalScrollView);

        LinearLayout horizontalScrollLayout = new LinearLayout(this);
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleButtonSize);
        horizontalScrollLayout.setLayoutParams(horizontalParams);
        horizontalScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalScrollView.addView(horizontalScrollLayout);

        String tabName = "";

        if (AldaTiaClient.toolListItems==null) {
            Log.d("ToolMenu","npBookMarkDataList is null");
            return parentView;
        }
        // As in landscape, every item gets a cell before its category is checked, so unrecognised
        // or skipped items leave an empty cell in the row.
        for (int i=0; i<AldaTiaClient.toolListItems.size(); i++) {
            RelativeLayout.LayoutParams layoutParams_1;
            RelativeLayout warperLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(titleButtonSize, titleButtonSize);
            cellParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Each cell has a margin of titleButtonSize/10 on both sides, so neighbouring buttons
            // sit twice that apart; for 120 pixels that is 24 pixels.
            int defOffset_1 = titleButtonSize / 10;
            cellParams.leftMargin = defOffset_1;
            cellParams.rightMargin = defOffset_1;
            warperLayout.setLayoutParams(cellParams);
            horizontalScrollLayout.addView(warperLayout);

            tabName = AldaTiaClient.toolListItems.get(i).getCategory();
            if (tabName.equalsIgnoreCase("Banner")) {
                if (bannerButton == null)
                    bannerButton = new Button(this);

                bannerButton.setId(View.generateViewId());
                bannerButton.setTag(i); // index of the item in the tool list, ex: tagIndex = 0,1,2,3...

                if (i == 0) {
                    bannerButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getThumbnail()));
                } else {
                    bannerButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getImage()));
                }

                LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(titleButtonSize, titleButtonSize);
                cellLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                bannerButton.setLayoutParams(cellLayoutParams);
                bannerButton.setOnClickListener(clickListener);

                warperLayout.addView(bannerButton);
            } else if (tabName.equalsIgnoreCase("9sGroup")) {
                if (groupButton == null)
                    groupButton = new Button(this);

                groupButton.setId(View.generateViewId());
                groupButton.setTag(i);
                if (i == 0) {
                    groupButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getThumbnail()));
                } else {
                    groupButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getImage()));
                }

                LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(titleButtonSize, titleButtonSize);
                cellLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                groupButton.setLayoutParams(cellLayoutParams);

                groupButton.setOnClickListener(clickListener);

                warperLayout.addView(groupButton);

                // Same dot geometry as landscape, but scaled from titleButtonSize, the portrait
                // cell size.
                if (FloatingToolList.groupLogOutdated) {
                    groupRedDot = null;
                    groupRedDot = new ImageView(this);
                    groupRedDot.setBackgroundResource(ResourceUtils.getDrawableId(this, "reddot"));

                    layoutParams_1 = new RelativeLayout.LayoutParams(titleButtonSize / 5, titleButtonSize / 5);
                    layoutParams_1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams_1.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams_1.setMargins(0, 0, titleButtonSize / 10, 0);
                    groupRedDot.setLayoutParams(layoutParams_1);

                    warperLayout.addView(groupRedDot);
                }

            } else if (tabName.equalsIgnoreCase("Account")) {
                if (memberButton == null)
                    memberButton = new Button(this);

                memberButton.setId(View.generateViewId());
                memberButton.setTag(i);
                if (i == 0) {
                    memberButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getThumbnail()));
                } else {
                    memberButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getImage()));
                }

                LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(titleButtonSize, titleButtonSize);
                cellLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                memberButton.setLayoutParams(cellLayoutParams);

                memberButton.setOnClickListener(clickListener);

                warperLayout.addView(memberButton);
            } else if (tabName.equalsIgnoreCase("9sCs")) {
                if (suggestButton == null)
                    suggestButton = new Button(this);

                suggestButton.setId(View.generateViewId());
                suggestButton.setTag(i);
                if (i == 0) {
                    suggestButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getThumbnail()));
                } else {
                    suggestButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getImage()));
                }

                LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(titleButtonSize, titleButtonSize);
                cellLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                suggestButton.setLayoutParams(cellLayoutParams);

                suggestButton.setOnClickListener(clickListener);

                warperLayout.addView(suggestButton);
            }
            else if (tabName.equalsIgnoreCase("VIP")){
                // Only VIP users get the button; for others vipButton stays null and the cell
                // stays empty.
                if (AldaTiaClient.isVip) {
                    if (vipButton == null)
                        vipButton = new Button(this);

                    vipButton.setId(View.generateViewId());
                    vipButton.setTag(i);
                    if (i == 0) {
                        vipButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getThumbnail()));
                    } else {
                        vipButton.setBackground(new BitmapDrawable(getResources(), AldaTiaClient.toolListItems.get(i).getImage()));
                    }

                    LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(titleButtonSize, titleButtonSize);
                    cellLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    vipButton.setLayoutParams(cellLayoutParams);

                    vipButton.setOnClickListener(clickListener);

                    warperLayout.addView(vipButton);

                    if (FloatingToolList.vipLogOutdated) {
                        vipRedDot = null;
                        vipRedDot = new ImageView(this);
                        vipRedDot.setBackgroundResource(ResourceUtils.getDrawableId(this, "reddot"));

                        layoutParams_1 = new RelativeLayout.LayoutParams(titleButtonSize / 5, titleButtonSize / 5);
                        layoutParams_1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams_1.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams_1.setMargins(0, 0, titleButtonSize / 10, 0);
                        vipRedDot.setLayoutParams(layoutParams_1);

                        warperLayout.addView(vipRedDot);
                    }
                }
            }
            else if (tabName.equalsIgnoreCase("Active6")) {

            }else if (tabName.equalsIgnoreCase("Active7")) {

            }
        }

        return parentView;
    }

    /**
     * Handles only the scan request code. The parsed result, empty for a non-OK result, goes to
     * the account fragment. Any exception in that hand-off, including accountFragment being null
     * when the list has no Account item, is logged rather than thrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ToolMenu", "requestCode = " + requestCode + " , resultCode = " + resultCode + " , data = " + data);
        LoginResult2 result = null;
        if (requestCode==120374) {
            result = parseScanResult(requestCode, resultCode, data);
            try {
                accountFragment.onLoginResult(result);
            } catch (Exception e) {
                Log.e("ToolMenu", "ScanningResult Fail");
            }
        }
    }

    private void setupDimWindow() {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Half dimming of the content behind this window; dimAmount only applies together with
        // FLAG_DIM_BEHIND, which is added next.
        params.dimAmount = 0.5f;
        this.getWindow().setAttributes(params);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Steps run in a required order. Sizes and orientation must be known before initFragments puts
     * them into the fragment arguments. initFragments must create the container and fragments
     * before a layout builder places them. An orientation other than portrait or landscape sets no
     * content view. An IllegalStateException while building or setting the view finishes the
     * activity instead of showing a partial panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupDimWindow();

        Log.d("ToolMenu","NPToolListActivity onCreate");
        // A new loader replaces the static one on every creation, including recreation after a
        // rotation.
        toolListManager = new CachedImageLoader(this);
        initScreenSizes();
        readOrientation();
        initFragments(savedInstanceState);

        try {
            View view;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                view = buildLandscapeView();
                setContentView(view);
            }else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                view = buildPortraitView();
                setContentView(view);
            } else {
                Log.i("ToolMenu", "Orientation = " + orientation);
            }
        }catch (IllegalStateException e){
            Log.i("ToolMenu","IllegalStateException = " + e.toString());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("ToolMenu","onDestroy()");
        // Clears every view and fragment reference so none outlives this instance. A later
        // onCreate builds fresh ones, because the builders create a button only when its field is
        // null.
        container = null;
        bannerFragment = null;
        groupFragment = null;
        accountFragment = null;
        suggestFragment = null;
        vipFragment = null;

        groupRedDot = null;
        vipRedDot = null;

        bannerButton = null;
        groupButton = null;
        memberButton = null;
        suggestButton = null;
        vipButton = null;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // ResourceUtils.updateConfiguration runs only on Android N and later, and on every resume,
        // not just the first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ResourceUtils.updateConfiguration(this);
        }

        // A null or empty tool list finishes the activity, since no tab or fragment could be built
        // from it.
        if (AldaTiaClient.toolListItems == null || AldaTiaClient.toolListItems.size() == 0){
            finish();
        }
    }
}
