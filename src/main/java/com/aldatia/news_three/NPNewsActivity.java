/*
 * Shows a full-screen popup of server-provided banner images in a swipeable pager. It adds one
 * indicator dot per banner, a go button that opens the current banner's link, and a bottom bar
 * with a confirm toggle, its caption and a close button. onCreate computes sizes, reads the
 * orientation, sets up the loader, sends the request, then builds and shows the view tree. The
 * reply returns through BannerLoadCallback into showBanners, which fills bannerItems and binds
 * them to the pager. Package-private fields are shared state used by BannerClickListener,
 * BannerPageChangeListener and BannerLoadCallback.
 */
package com.aldatia.news_three;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.dialog.DebugLog;
import app.toollist2.ApiCommand;
import app.toollist2.BannerSizeCalculator;
import app.dialog.ResourceUtils;
import app.toollist2.ToolListHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NPNewsActivity extends Activity {
	/**
	 * Configuration.orientation value captured by readOrientation. It selects the layout builder
	 * and which banner side scales the dots and the go button.
	 */
	private int orientation;
	private BannerPagerAdapter pagerAdapter;

	/**
	 * Width of the banner area in pixels. In portrait it comes from the calculator's short side,
	 * in landscape from its long side, so it is not always the shorter side.
	 */
	private int bannerShortSide = 0;
	/**
	 * Height of the banner area in pixels, read from the key opposite to bannerShortSide's for
	 * each orientation.
	 */
	private int bannerLongSide = 0;
	/**
	 * Height left below the banner for the bottom bar; the confirm and close buttons are squares
	 * 20 px smaller than this.
	 */
	private int webViewHeight = 0;
	private int bannerShortSideCopy = 0;
	/**
	 * Outer frame size: the width equals the banner width, and the height is the banner height
	 * plus webViewHeight.
	 */
	private int contentWidth = 0;
	private int contentHeight = 0;

	/**
	 * Index of the page the pager shows; BannerPageChangeListener updates it and
	 * BannerClickListener reads it to choose the link.
	 */
	int currentPage = 0;

	private ViewPager bannerPager = null;
	private LinearLayout dotLayout = null;
	/**
	 * Not attached by the builders; showBanners and the page listener add it to bannerContainer
	 * only while the current banner has a link.
	 */
	ImageButton goButton = null;
	/**
	 * Holds the pager, the dot row, the loading bar, and later the go button and WebView; views
	 * added later draw above earlier ones.
	 */
	RelativeLayout bannerContainer = null;
	/**
	 * Set to null once showBanners removes it, so the removal happens at most once.
	 */
	private ProgressBar loadingBar = null;

	/**
	 * Created lazily by BannerClickListener on the first go-button click.
	 */
	WebView webView = null;


	private ToolListHttpClient bannerLoader = null;


	/**
	 * Filled and sorted by showBanners; the same list object is given to BannerPagerAdapter.
	 */
	List<BannerItem> bannerItems = null;

	ImageButton confirmButton=null;
	ImageButton closeButton=null;

	/**
	 * Toggled by the confirm button; if it is true when the popup is closed, today's date is saved
	 * first.
	 */
	boolean confirmed = false;

	/**
	 * Derives every size from the display's pixel size, passing the longer side first to
	 * BannerSizeCalculator. Example in portrait with webviewlongport 1500, bannerlongside 1000 and
	 * titlebutton 100: webViewHeight = 1500 - 1000 - 100 = 400 and contentHeight = 1000 + 400 =
	 * 1400, while contentWidth equals bannerShortSide.
	 */
	private void computeLayoutSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;

		// Orientation here comes from pixel dimensions, while onCreate picks the builder from
		// Configuration.orientation; a square screen takes the landscape branch.
		if (screenHeight > screenWidth) {
			// 直的
			Bundle b = BannerSizeCalculator.calculate("", screenHeight, screenWidth);
			int titleButtonH = b.getInt("titlebutton");
			bannerShortSide = b.getInt("bannershortside");
			bannerLongSide = b.getInt("bannerlongside");
			int webViewLongPort = b.getInt("webviewlongport");
			webViewHeight = webViewLongPort - bannerLongSide - titleButtonH;
			bannerShortSideCopy = bannerShortSide;
			contentHeight = bannerLongSide + webViewHeight;
			contentWidth = bannerShortSideCopy;
			Log.d("NPNEWSLOG", "直的");
		} else {
			// 横的
			Bundle b = BannerSizeCalculator.calculate("", screenWidth, screenHeight);
			// The calculator's keys are swapped here, so the long side becomes the banner width
			// and the short side its height; no title button height is subtracted.
			bannerShortSide = b.getInt("bannerlongside");
			bannerLongSide = b.getInt("bannershortside");
			int webviewshortland = b.getInt("webviewshortland");
			// With webviewshortland 900 and a banner height of 600, the bottom bar gets 300 px and
			// contentHeight is 900.
			webViewHeight = webviewshortland - bannerLongSide;
			bannerShortSideCopy = bannerShortSide;
			contentHeight = bannerLongSide + webViewHeight;
			contentWidth = bannerShortSideCopy;
			Log.d("NPNEWSLOG", "橫的");
		}
	}

	/**
	 * Reuses an existing loader but always registers a new BannerLoadCallback, which passes
	 * successful replies to showBanners.
	 */
	private void initBannerLoader() {
		if (bannerLoader==null) {
			bannerLoader = new ToolListHttpClient(this);
		}
		bannerLoader.setBannerCallback(new BannerLoadCallback(this));
	}


	/**
	 * Sends the request with -1 and an empty string as the extra arguments. The result comes back
	 * through the callback set in initBannerLoader, so that method must run first.
	 */
	private void loadBanner(ApiCommand command) {
		bannerLoader.sendRequest(this, command, -1,"");
	}

	/**
	 * Turns the reply into BannerItems, binds them to the pager, drops the loading bar and adds
	 * one dot per item. It then attaches the go button if the current page has a link. It needs
	 * bannerPager, bannerContainer and dotLayout from a build*Layout method.
	 */
	final void showBanners(String jsonString,int j) {

		if (bannerItems == null) {
			bannerItems = new ArrayList<BannerItem>();
		}

		// 將 Banner 從 jsonString 解成 ArrayList，放進 ViewPager
		try {
			DebugLog.debug("NPNEWSLOG", "BannerJson = " + jsonString);
			// Expects an object whose Data field holds JSON array text, with Index, PicUrl and Url
			// on each element. A missing key throws into the catch below: items parsed before the
			// failure are kept, but the sort is skipped.
			JSONObject jsonObject2 = new JSONObject(jsonString);
			JSONArray jsonArray = new JSONArray(jsonObject2.getString("Data"));

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = new JSONObject(jsonArray.get(i).toString());
				BannerItem bannerItem = new BannerItem();
				bannerItem.setIndex(jo.getInt("Index"));
				bannerItem.setPicUrl(jo.getString("PicUrl"));
				bannerItem.setLinkUrl(jo.getString("Url"));
				// Any non-empty Url makes the banner linkable (type 1), which is what makes the go
				// button appear; an empty Url gives type 0.
				if(jo.getString("Url").compareTo("") != 0){
					bannerItem.setLinkType(1);
				}else{
					bannerItem.setLinkType(0);
				}
				// Each banner gets its own ImageView sized to the banner area, used by the adapter
				// as the page, plus a plain View used as its dot.
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundColor(Color.parseColor("#fffdf0"));
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerShortSide, bannerLongSide);
				imageView.setLayoutParams(layoutParams);
				bannerItem.setImageView(imageView);
				bannerItem.setView(new View(this));
				bannerItems.add(bannerItem);
				Log.d("abc", "npBannerDataList size = " + bannerItems.size());
			}

			// Orders pages by the server's Index in ascending order, so the page order can differ
			// from the JSON order.
			Collections.sort(bannerItems, new BannerIndexComparator(this));
		} catch (Exception e) {
			Log.i("ToolClient", e.toString());
		}

		// Created only once; later calls keep the adapter that already wraps bannerItems.
		if (pagerAdapter == null) {
			pagerAdapter = new BannerPagerAdapter(this, bannerItems);
		}

		bannerPager.setAdapter(pagerAdapter);
		bannerPager.addOnPageChangeListener(pageChangeListener);

		// The loading bar is removed only here, so it keeps spinning if no successful reply
		// arrives.
		if (loadingBar != null) {
			bannerContainer.removeView(loadingBar);
			loadingBar = null;
		}

		// 在 dotLayout 加入每個 Banner 的圓點
		for (int index = 0; index < bannerItems.size(); index++) {
			RelativeLayout relativeLayout = new RelativeLayout(this);
			relativeLayout.setGravity(Gravity.CENTER);

			// 放dotLayout的地方的LayoutParams
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 橫的
				RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(bannerShortSide / 40, ViewGroup.LayoutParams.MATCH_PARENT);
				relativeLayout.setLayoutParams(relativeLayoutParams1);
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 直的
				RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(bannerLongSide / 40, ViewGroup.LayoutParams.MATCH_PARENT);
				relativeLayout.setLayoutParams(relativeLayoutParams1);
			}

			dotLayout.addView(relativeLayout);



			// 放dot的地方的LayoutParams
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 橫的
				RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(bannerShortSide / 65, bannerShortSide / 65);
				bannerItems.get(index).getView().setLayoutParams(relativeLayoutParams2);
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 直的
				RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(bannerLongSide / 65, bannerLongSide / 65);
				bannerItems.get(index).getView().setLayoutParams(relativeLayoutParams2);
			}

			// The first dot starts dark because currentPage starts at 0; BannerPageChangeListener
			// repaints the dots on later page changes.
			bannerItems.get(index).getView().setBackgroundResource(ResourceUtils.getDrawableId(this, index == 0 ? "dot_black" : "dot_white"));
			relativeLayout.addView(bannerItems.get(index).getView());
		}

		// 設定第一身的ViewPager是否要加上去看詳情的按鈕
		if(currentPage < bannerItems.size() && bannerItems.get(currentPage).getLinkType() == 1){
			bannerContainer.addView(goButton);
		}

	}

	/**
	 * Must run before the builders and showBanners, which branch on orientation.
	 */
	private void readOrientation() {
		Configuration mConfiguration = getResources().getConfiguration(); // 獲取設置的配置信息
		orientation = mConfiguration.orientation; // 獲取屏幕方向
	}

	/**
	 * Builds a full-screen canvas that centers a vertical frame of contentWidth by contentHeight.
	 * The top holds bannerContainer with the pager, dot row and loading bar. The bottom is a bar
	 * of height webViewHeight holding the confirm button, the caption and the close button. Views
	 * already held in fields are reused, and only their layout params are reset. The go button is
	 * configured but not attached.
	 */
	private View buildPortraitLayout() {
		// 直的

		RelativeLayout canvas = new RelativeLayout(this);
		RelativeLayout.LayoutParams styleLandscape = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		canvas.setLayoutParams(styleLandscape);

		// 最外層的LinearLayout
		LinearLayout frameLLayout = new LinearLayout(this);
		frameLLayout.setBackgroundColor(Color.parseColor("#fffdf0"));
		ViewGroup.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
		((RelativeLayout.LayoutParams) frameLayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
		frameLLayout.setLayoutParams(frameLayoutParams);
		frameLLayout.setOrientation(LinearLayout.VERTICAL);
		canvas.addView(frameLLayout);

		// bannerContainer是包ViewPager從解析接下來json轉成bannerDataList之後
		// 用得到的 bannerDataList 以自訂的 ViewPagerAdapter 放到 ViewPager 內
		// 再將ViewPager 加到 bannerContainer容器

		if (bannerContainer == null) {
			bannerContainer = new RelativeLayout(this);
		}
		RelativeLayout.LayoutParams bannerContainerParams1 = new RelativeLayout.LayoutParams(bannerShortSide, bannerLongSide);
		bannerContainer.setLayoutParams(bannerContainerParams1);
		frameLLayout.addView(bannerContainer);

		// 在bannerContainer 容器再來一個 ViewPager
		if (bannerPager == null) {
			bannerPager = new ViewPager(this);
		}
		RelativeLayout.LayoutParams viewPagerRelativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		bannerPager.setLayoutParams(viewPagerRelativeLayoutParams);
		bannerPager.setFocusable(true);
		// The pager is added first, so the dot row and loading bar added after it draw on top.
		bannerContainer.addView(bannerPager);

		// bannerContainer 容器內的 dotLayout，也就是小圖示容器
		if (dotLayout == null) {
			dotLayout = new LinearLayout(this);
		}
		RelativeLayout.LayoutParams dotsLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dotsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dotLayout.setLayoutParams(dotsLayoutParams);
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		dotLayout.setGravity(Gravity.CENTER);
		dotLayout.setPadding(5, 5, 5, 25);
		bannerContainer.addView(dotLayout);



		// 這個Button也是在bannerContainer 容器裡面，等下需要addView

		// go Image按鈕
		if (goButton == null) {
			goButton = new ImageButton(this);
		}
		// Gets a fresh id on each build; BannerClickListener and BannerPageChangeListener find the
		// button by this id.
		goButton.setId(ImageButton.generateViewId());
		RelativeLayout.LayoutParams linearLayoutParams2 = null;
		// onCreate calls this method only for landscape or portrait, so one branch always sets the
		// params. For a 1000 px side the button is 111 px wide and 111*2/5 = 44 px tall; in
		// portrait its right margin is 20 px and its bottom margin 50 px.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 橫的
			linearLayoutParams2 = new RelativeLayout.LayoutParams(bannerShortSide / 9, (bannerShortSide / 9 * 2 / 5));
			linearLayoutParams2.setMargins(0, 0, bannerShortSide / 50, bannerShortSide / 50);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) { //直的
			linearLayoutParams2 = new RelativeLayout.LayoutParams(bannerLongSide / 9, (bannerLongSide / 9 * 2 / 5));
			linearLayoutParams2.setMargins(0, 0, bannerLongSide / 50, bannerLongSide / 20);
		}
		goButton.setBackgroundResource(ResourceUtils.getDrawableId(this,"btn_go"));
		// 這個按鈕是靠右，所以linearLayoutParams要設成靠右
		linearLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		linearLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		goButton.setLayoutParams(linearLayoutParams2);
		goButton.setOnClickListener(clickListener);

		// 等待的ProgressBar

		if (loadingBar == null) {
			loadingBar = new ProgressBar(this);
		}
		RelativeLayout.LayoutParams loadingBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		loadingBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingBar.setLayoutParams(loadingBarParams);
		loadingBar.setIndeterminateDrawable(this.getResources().getDrawable(ResourceUtils.getDrawableId(this,"toollsit_progress_round")));
		bannerContainer.addView(loadingBar);

		RelativeLayout bottomContainer = new RelativeLayout(this);
		// Its height, contentHeight - bannerLongSide, equals webViewHeight.
		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(contentWidth, contentHeight - bannerLongSide);
		bottomContainer.setLayoutParams(bottomLayoutParams);
		frameLLayout.addView(bottomContainer);

		//確定的按鈕
		if(confirmButton==null) {
			confirmButton = new ImageButton(this);
		}
		// The id must be set before captionParams refers to it through RIGHT_OF.
		confirmButton.setId(View.generateViewId());
		confirmButton.setBackgroundResource(ResourceUtils.getDrawableId(this,"btn_confirm"));
		// A square whose side is webViewHeight - 20: for a 400 px bar that is 380 px, centered
		// vertically with a 25 px edge margin.
		RelativeLayout.LayoutParams confirmLayoutParams = new RelativeLayout.LayoutParams(contentHeight - bannerLongSide - 20,contentHeight - bannerLongSide - 20);
		confirmLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		confirmLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		confirmLayoutParams.setMargins(25,0,0,0);
		confirmButton.setOnClickListener(clickListener);
		confirmButton.setLayoutParams(confirmLayoutParams);
		bottomContainer.addView(confirmButton);

		//今日不再顯示
		TextView noLongerShow = new TextView(this);
		noLongerShow.setGravity(Gravity.CENTER_VERTICAL);
		noLongerShow.setText("今日內不在顯示");
		RelativeLayout.LayoutParams captionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		captionParams.setMargins(25,0,0,0);
		captionParams.addRule(RelativeLayout.RIGHT_OF, confirmButton.getId());
		captionParams.addRule(RelativeLayout.CENTER_VERTICAL);
		noLongerShow.setLayoutParams(captionParams);
		bottomContainer.addView(noLongerShow);


		//X 按鈕關閉Activity
		if(closeButton==null) {
			closeButton = new ImageButton(this);
		}
		closeButton.setId(View.generateViewId());
		closeButton.setBackgroundResource(ResourceUtils.getDrawableId(this,"btn_close"));
		// Same square size as the confirm button, pinned to the right edge instead.
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(contentHeight - bannerLongSide - 20,contentHeight - bannerLongSide - 20);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeLayoutParams.setMargins(0,0,25,0);
		closeButton.setOnClickListener(clickListener);
		closeButton.setLayoutParams(closeLayoutParams);
		bottomContainer.addView(closeButton);

		return canvas;
	}

	/**
	 * Runs the same steps as buildPortraitLayout. The go button params still branch on
	 * orientation, and that branch, not which builder runs, decides the scaling side.
	 */
	private View buildLandscapeLayout() {
		// 橫的

		RelativeLayout canvas = new RelativeLayout(this);
		RelativeLayout.LayoutParams styleLandscape = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		canvas.setLayoutParams(styleLandscape);

		// 最外層的LinearLayout
		LinearLayout frameLLayout = new LinearLayout(this);
		frameLLayout.setBackgroundColor(Color.parseColor("#fffdf0"));
		ViewGroup.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
		((RelativeLayout.LayoutParams) frameLayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
		frameLLayout.setLayoutParams(frameLayoutParams);
		frameLLayout.setOrientation(LinearLayout.VERTICAL);
		canvas.addView(frameLLayout);

		// bannerContainer是包ViewPager從解析接下來json轉成bannerDataList之後
		// 用得到的 bannerDataList 以自訂的 ViewPagerAdapter 放到 ViewPager 內
		// 再將ViewPager 加到 bannerContainer容器

		if (bannerContainer == null) {
			bannerContainer = new RelativeLayout(this);
		}
		RelativeLayout.LayoutParams bannerContainerParams1 = new RelativeLayout.LayoutParams(bannerShortSide, bannerLongSide);
		bannerContainer.setLayoutParams(bannerContainerParams1);
		frameLLayout.addView(bannerContainer);

		// 在bannerContainer 容器再來一個 ViewPager
		if (bannerPager == null) {
			bannerPager = new ViewPager(this);
		}
		RelativeLayout.LayoutParams viewPagerRelativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		bannerPager.setLayoutParams(viewPagerRelativeLayoutParams);
		bannerPager.setFocusable(true);
		bannerContainer.addView(bannerPager);

		// bannerContainer 容器內的 dotLayout，也就是小圖示容器
		if (dotLayout == null) {
			dotLayout = new LinearLayout(this);
		}
		RelativeLayout.LayoutParams dotsLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dotsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dotLayout.setLayoutParams(dotsLayoutParams);
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		dotLayout.setGravity(Gravity.CENTER);
		dotLayout.setPadding(5, 5, 5, 25);
		bannerContainer.addView(dotLayout);



		// 這個Button也是在bannerContainer 容器裡面，等下需要addView

		// go Image按鈕
		if (goButton == null) {
			goButton = new ImageButton(this);
		}
		// Fresh id here too, since the listeners match the button by id.
		goButton.setId(ImageButton.generateViewId());
		RelativeLayout.LayoutParams linearLayoutParams2 = null;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 橫的
			linearLayoutParams2 = new RelativeLayout.LayoutParams(bannerShortSide / 9, (bannerShortSide / 9 * 2 / 5));
			linearLayoutParams2.setMargins(0, 0, bannerShortSide / 50, bannerShortSide / 50);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) { //直的
			linearLayoutParams2 = new RelativeLayout.LayoutParams(bannerLongSide / 9, (bannerLongSide / 9 * 2 / 5));
			linearLayoutParams2.setMargins(0, 0, bannerLongSide / 50, bannerLongSide / 20);
		}
		goButton.setBackgroundResource(ResourceUtils.getDrawableId(this,"btn_go"));
		// 這個按鈕是靠右，所以linearLayoutParams要設成靠右
		linearLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		linearLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		goButton.setLayoutParams(linearLayoutParams2);
		goButton.setOnClickListener(clickListener);

		// 等待的ProgressBar

		if (loadingBar == null) {
			loadingBar = new ProgressBar(this);
		}
		RelativeLayout.LayoutParams loadingBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		loadingBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingBar.setLayoutParams(loadingBarParams);
		loadingBar.setIndeterminateDrawable(this.getResources().getDrawable(ResourceUtils.getDrawableId(this,"toollsit_progress_round")));
		// The loading bar is added last among the initial children, so it draws over the pager
		// until showBanners removes it.
		bannerContainer.addView(loadingBar);

		RelativeLayout bottomContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(contentWidth, contentHeight - bannerLongSide);
		bottomContainer.setLayoutParams(bottomLayoutParams);
		frameLLayout.addView(bottomContainer);

		//確定的按鈕
		if(confirmButton==null) {
			confirmButton = new ImageButton(this);
		}
		// Set before captionParams uses it through RIGHT_OF.
		confirmButton.setId(View.generateViewId());
		confirmButton.setBackgroundResource(ResourceUtils.getDrawableId(this,"btn_confirm"));
		RelativeLayout.LayoutParams confirmLayoutParams = new RelativeLayout.LayoutParams(contentHeight - bannerLongSide - 20,contentHeight - bannerLongSide - 20);
		confirmLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		confirmLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		confirmLayoutParams.setMargins(25,0,0,0);
		confirmButton.setOnClickListener(clickListener);
		confirmButton.setLayoutParams(confirmLayoutParams);
		bottomContainer.addView(confirmButton);

		//今日不再顯示
		TextView noLongerShow = new TextView(this);
		noLongerShow.setGravity(Gravity.CENTER_VERTICAL);
		noLongerShow.setText("今日內不在顯示");
		RelativeLayout.LayoutParams captionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		captionParams.setMargins(25,0,0,0);
		captionParams.addRule(RelativeLayout.RIGHT_OF, confirmButton.getId());
		captionParams.addRule(RelativeLayout.CENTER_VERTICAL);
		noLongerShow.setLayoutParams(captionParams);
		bottomContainer.addView(noLongerShow);

		//X 按鈕關閉Activity
		if(closeButton==null) {
			closeButton = new ImageButton(this);
		}
		// Gets its own id; BannerClickListener tells the close button apart from the others by
		// this id.
		closeButton.setId(View.generateViewId());
		closeButton.setBackgroundResource(ResourceUtils.getDrawableId(this,"btn_close"));
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(contentHeight - bannerLongSide - 20,contentHeight - bannerLongSide - 20);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeLayoutParams.setMargins(0,0,25,0);
		closeButton.setOnClickListener(clickListener);
		closeButton.setLayoutParams(closeLayoutParams);
		bottomContainer.addView(closeButton);

		return canvas;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps below must keep this order: sizes before any layout params are built,
		// orientation before the builders, and the loader before the request.
		super.onCreate(savedInstanceState);

		computeLayoutSize();

		readOrientation();

		initBannerLoader();

		// showBanners uses views made by the builders below, so its reply has to be handled after
		// setContentView.
		loadBanner(ApiCommand.GetToollistBanner);

		View rootView = null;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE)  {
			rootView = buildLandscapeLayout();
		} else if(orientation == Configuration.ORIENTATION_PORTRAIT)  {
			rootView = buildPortraitLayout();
		} else {
			// For an undefined orientation nothing is built and no content view is set, although
			// the request has already been sent.
			Log.i("NPNEWSLOG","Orientation = "+orientation);
			return;
		}

		setContentView(rootView);
	}


	/**
	 * Field initializers run at construction, before onCreate, so the listeners hold this activity
	 * from the start; the builders attach this one to the go, confirm and close buttons.
	 */
	private View.OnClickListener clickListener = new BannerClickListener(this);

	/**
	 * Client set on the WebView that BannerClickListener opens for a banner link.
	 */
	WebViewClient webViewClient = new PageCallback(this);

	/**
	 * Registered on the pager in showBanners.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new BannerPageChangeListener(this);

}
