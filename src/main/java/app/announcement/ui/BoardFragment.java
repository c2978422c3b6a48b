/*
 * Shows a three-layer announcement board inside a fixed-size banner: a first list, a second list,
 * and a web page for one chosen entry. onCreateView registers the announcement callback, requests
 * the main-page list and returns layer 1 with a spinner. parseFirstBoard and parseSecondBoard turn
 * a JSON reply into items and call buildBoardLayer, which swaps the spinner for a swipe-to-refresh
 * list. createBoardView adds each new layer on top of the shared rootLayer FrameLayout, so layers
 * stack rather than replace one another. Package-private fields such as boardLayer, contentMode,
 * boardIndex and refreshing hold the state both builders read, and the listener classes given this
 * fragment can reach them.
 */
package app.announcement.ui;

import android.util.TypedValue;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adjust.EventTracker;
import app.announcement.model.BoardItem;
import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;
import app.toollist2.ApiCommand;
import app.dialog.ResourceUtils;
import app.toollist2.ToolDialog;
import app.toollist2.ToolListHttpClient;
import app.toollist2.TouchBlockingLayout;

public class BoardFragment extends Fragment {
	Activity activity;
	String logTag = "ToollistBoard";
	/**
	 * Selects which of layer1..layer3 createBoardView builds; only layer 3 holds the WebView, and
	 * only layers 1 and 2 get a spinner and a list.
	 */
	final int BOARD_LAYER_1 = 1;
	final int BOARD_LAYER_2 = 2;
	final int BOARD_LAYER_3 = 3;
	/**
	 * Compared with contentMode in createBoardView to choose whether the page URL comes from
	 * boardIndex or secondBoardIndex.
	 */
	final int MODE_1 = 1;
	final int MODE_2 = 2;
	/**
	 * Sized bannerWidth by bannerHeight and created only when layer 1 is built; layers 2 and 3 are
	 * added to it, so it must already exist when they are built.
	 */
	FrameLayout rootLayer = null;
	private RelativeLayout layer1Container = null;
    RelativeLayout layer2Container = null;
    RelativeLayout layer3Container = null;

    /**
     * Replaced on every parseFirstBoard; buildBoardLayer also reads its first item to size row
     * text, even when building layer 2.
     */
    List<BoardItem> boardItems = null;
	private List<BoardItem>  secondBoardItems = null;

	private ProgressBar progressBar = null;

	WebView webView = null;

	private ToolDialog boardHelper = null;
	String title = "";
	private String groupName = "";
	/**
	 * Every size in the layout is a fraction of these two values, read from the fragment
	 * arguments; without arguments both stay 0.
	 */
	private int bannerWidth, bannerHeight;
	/**
	 * The sizing branches handle only 1 and 2: with 2 most sizes come from bannerHeight, with 1
	 * from bannerWidth.
	 */
	private int listOrientation;

	int boardLayer = -1;
	int contentMode = -1; // 1: first mode 2: second mode
	/**
	 * While true, the parse methods discard the old refresh layout and clear the container before
	 * rebuilding, and buildBoardLayer leaves the spinner alone; buildBoardLayer always resets it
	 * to false.
	 */
	boolean refreshing = false;

	private RelativeLayout layer1 = null;
	RelativeLayout layer2 = null;
	RelativeLayout layer3 = null;

	TouchBlockingLayout listView1 = null;
	TouchBlockingLayout listView2 = null;

	/**
	 * Positions in currentItems of the entry whose URL layer 3 loads, for MODE_1 and MODE_2
	 * respectively.
	 */
	int boardIndex = -1;
	int secondBoardIndex = -1;
	/**
	 * Points at boardItems or secondBoardItems, whichever layer buildBoardLayer built last;
	 * createBoardView indexes it when building layer 3.
	 */
	List<BoardItem> currentItems = null;

	private ToolListHttpClient apiRequester;
	private SwipeRefreshLayout refreshLayout1 = null;
	SwipeRefreshLayout refreshLayout2 = null;

	/**
	 * Replies arrive through the callback that initApiRequester registers, so initApiRequester
	 * must run before the first request.
	 */
	void requestData(ApiCommand apiCommand, int reqEvent) {
		apiRequester.sendRequest(activity, apiCommand, reqEvent, "");
	}

	/**
	 * The client is created once and reused, but each call registers a fresh AnnouncementCallback
	 * for this fragment.
	 */
	private void initApiRequester() {
		if (apiRequester == null)
			apiRequester = new ToolListHttpClient(activity);
		apiRequester.setAnnouncementCallback(new AnnouncementCallback(this));
	}

	/**
	 * Rebuilds boardItems from a reply whose "Data" field holds a JSON array as a string, with
	 * every number also sent as a string and parsed by Integer.parseInt. Any exception is only
	 * logged: items added before it stay in the list, the sort is skipped if it had not run, and
	 * the layer is still built.
	 */
	final void parseFirstBoard(String json, int reqEvent) {
		boardItems = null;
    	boardItems = new ArrayList<BoardItem>();
        
        try {
			JSONObject o = new JSONObject(json);

			// LogDate is handled before Data, so a reply whose LogDate fails to parse leaves the
			// list empty.
			saveLogDate(Integer.parseInt(o.getString("LogDate")));
            
            JSONArray result = new JSONArray(o.getString("Data"));
            BoardItem tmpItem;

            for(int i = 0; i < result.length(); i++) {
            	tmpItem = new BoardItem();
                tmpItem.setBoardId(Integer.parseInt(result.getJSONObject(i).getString("Index")));
                tmpItem.setBoardName(result.getJSONObject(i).getString("Title"));
                tmpItem.setType(result.getJSONObject(i).getString("Type"));
                tmpItem.setOrder(Integer.parseInt(result.getJSONObject(i).getString("NewPost")));
                tmpItem.setUrl(result.getJSONObject(i).getString("Url"));
                // The "Sort" value is kept as the parent id, while "NewPost" becomes the order
                // that buildBoardLayer compares with 1.
                tmpItem.setParentId(Integer.parseInt(result.getJSONObject(i).getString("Sort")));

                boardItems.add(tmpItem);
            }
            // Sorting runs only after every entry has parsed.
            Collections.sort(boardItems, new AnnouncementOrderComparator2(this));
        } catch (Exception e) {
			Log.d(logTag, "Exception");
			Log.i(logTag, e.toString());
		}

		// A refresh reply discards the old refresh layout (now null) and empties the container, so
		// buildBoardLayer creates a new SwipeRefreshLayout in its place.
		if (refreshing) {
			Log.d(logTag, "setRefreshing(false)");
			refreshLayout1.setRefreshing(false);
			refreshLayout1.removeAllViews();
			refreshLayout1 = null;
			layer1Container.removeAllViews();
        }

		buildBoardLayer(BOARD_LAYER_1);
    }

	/**
	 * Same flow as parseFirstBoard for the second list, but numbers are read with getInt, which
	 * accepts both JSON numbers and numeric strings, no "Sort" field is read, and a different
	 * comparator orders the items.
	 */
	void parseSecondBoard(String json, int reqEvent) {
		secondBoardItems = null;
		secondBoardItems = new ArrayList<BoardItem>();

        try {
                JSONObject o = new JSONObject(json);

                saveLogDate(o.getInt("LogDate"));
                JSONArray result = new JSONArray(o.getString("Data"));
                BoardItem tmpItem;
                
                for(int i = 0; i < result.length(); i++) {
                        tmpItem = new BoardItem();
                        tmpItem.setBoardId(result.getJSONObject(i).getInt("Index"));
                        tmpItem.setBoardName(result.getJSONObject(i).getString("Title"));
                        tmpItem.setType(result.getJSONObject(i).getString("Type"));
                        tmpItem.setOrder(result.getJSONObject(i).getInt("NewPost"));
                        tmpItem.setUrl(result.getJSONObject(i).getString("Url"));
                        
                        secondBoardItems.add(tmpItem);
                }
				Collections.sort(secondBoardItems, new AnnouncementOrderComparator(this));
        } catch (Exception e){
        	Log.d(logTag, "Exception");
        	Log.i(logTag, e.toString());
        }

		// Same teardown as for layer 1, applied to refreshLayout2 and layer2Container.
		if (refreshing) {
			refreshLayout2.setRefreshing(false);
			refreshLayout2.removeAllViews();
			refreshLayout2 = null;
			layer2Container.removeAllViews();
        }

		buildBoardLayer(BOARD_LAYER_2);
	}

    /**
     * Pauses the current WebView by calling onPause through reflection, with any failure only
     * logged, then drops the reference so the next layer-3 build creates a new WebView.
     */
    public void pauseWebView(){
		if(webView != null )
		{
			// Invoke WebView.onPause through reflection
			try {
				Class.forName("android.webkit.WebView").getMethod("onPause",(Class[])null).invoke(webView,(Object[])null);
			} catch (Exception e) {
				Log.i(logTag, e.toString());
			}
			webView = null;
		}
	}

	/**
	 * Updates the stored log date only when a value is already stored; that value is a JSON
	 * object, and its NP9SGROUPLOGDATE entry is replaced only by a larger date. Example: stored
	 * 100 with reply 120 saves 120, while a reply of 90 leaves 100.
	 */
	private void saveLogDate(int date) {

		if(!EncryptedPrefs.getToolListLogDate(activity, false).equalsIgnoreCase("")) {
			try {
				JSONObject npobject = new JSONObject(EncryptedPrefs.getToolListLogDate(activity, true));
				if(Integer.valueOf(npobject.getString("NP9SGROUPLOGDATE")) < date)
				{
					npobject.put("NP9SGROUPLOGDATE", date);
					EncryptedPrefs.saveToolListLogDate(activity, npobject.toString());
				}
			} catch (Exception e) {
				Log.d(logTag, "Exception = " + e.toString());
			}
		}
	}

	/**
	 * Sends one tracking event carrying the game uid, app id and the given item and type; a new
	 * EventTracker is built for each call.
	 */
	void trackEvent(String item, String type) {
		Log.d(logTag, "eventTrackBoard start");
		EventTracker adjust = new EventTracker(activity);
		Bundle bundle = new Bundle();
		bundle.putString("gameuid", EncryptedPrefs.getGameUid(activity, true));
		bundle.putString("NPAPPID", HttpAuthClient.appId);
		bundle.putString("Item", item);
		bundle.putString("Type", type);
		adjust.trackEventWithBundle("EventFiveStarTrackBoard", bundle);
		Log.d(logTag, "eventTrackBoard end");
	}

	/**
	 * Builds the requested layer, adds it on top of rootLayer and always returns rootLayer.
	 * Building layer 3 needs currentItems and the index matching contentMode to be set first.
	 */
	final View createBoardView(int inputLayer) {
		Log.d(logTag, "currentBoardLayer = " + inputLayer);
		boardLayer = inputLayer;
		if(boardLayer == BOARD_LAYER_1) {
			if(rootLayer == null)
				rootLayer = new FrameLayout(activity);
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
			rootLayer.setLayoutParams(param);
        }

		if(boardLayer == BOARD_LAYER_1){
			if(layer1 == null)
	        	layer1 = new RelativeLayout(activity);
	        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
	        layer1.setLayoutParams(param);
	        layer1.setBackgroundColor(Color.parseColor("#F4F4F4"));
	        rootLayer.addView(layer1);
		} else if(boardLayer == BOARD_LAYER_2) {
            if(layer2 == null)
            	layer2 = new RelativeLayout(activity);
            // Layer 2 gets a newly generated view id on each build.
            layer2.setId(RelativeLayout.generateViewId());
	        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
	        layer2.setLayoutParams(param);
	        layer2.setBackgroundColor(Color.parseColor("#F4F4F4"));
	        rootLayer.addView(layer2);
        } else if(boardLayer == BOARD_LAYER_3) {
    		if(layer3 == null)
    			layer3 = new RelativeLayout(activity);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
            layer3.setLayoutParams(param);
            layer3.setBackgroundColor(Color.parseColor("#F4F4F4"));
	        rootLayer.addView(layer3);
        }
		
		// The content column is 90% of the banner width and centred; for example bannerWidth 1000
		// gives 1000 - 100 = 900.
		LinearLayout mainLayout = new LinearLayout(activity);
		RelativeLayout.LayoutParams boardParam = new RelativeLayout.LayoutParams
				(bannerWidth - (bannerWidth/10), bannerHeight);
		boardParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.setLayoutParams(boardParam);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
        if(boardLayer == BOARD_LAYER_1)
        	layer1.addView(mainLayout);
        else if(boardLayer == BOARD_LAYER_2)
        	layer2.addView(mainLayout);
        else if(boardLayer == BOARD_LAYER_3)
        	layer3.addView(mainLayout);

		RelativeLayout titleLayout = new RelativeLayout(activity);
		titleLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, "titie"));

		RelativeLayout.LayoutParams titleLayoutParam = null;
		// The title bar is 2/11 of the banner height for orientation 2 or of its width for
		// orientation 1; a height of 1100 gives 200.
		if(listOrientation == 2)
			titleLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight * 2 / 11);
		else if(listOrientation == 1)
			titleLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerWidth * 2 / 11);

		titleLayout.setLayoutParams(titleLayoutParam);
		mainLayout.addView(titleLayout);

		// Only layers 2 and 3 get a back button, a square 2/23 of the same dimension (1150 gives
		// 100), and its listener receives this fragment.
		if(boardLayer == BOARD_LAYER_2 || boardLayer == BOARD_LAYER_3) {
			ImageButton backTitleBtn = new ImageButton(activity);
			backTitleBtn.setBackgroundResource(ResourceUtils.getDrawableId(activity, "btn_prev"));

			RelativeLayout.LayoutParams backBtnTitleParam = null;
			if(listOrientation == 2)
				backBtnTitleParam = new RelativeLayout.LayoutParams(bannerHeight * 2 / 23, bannerHeight * 2 / 23);
			else if(listOrientation == 1)
				backBtnTitleParam = new RelativeLayout.LayoutParams(bannerWidth * 2 / 23, bannerWidth * 2 / 23);

			backBtnTitleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			backBtnTitleParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			backTitleBtn.setLayoutParams(backBtnTitleParam);
			backTitleBtn.setOnClickListener(new VipLayerSwitchClickListener(this));

			titleLayout.addView(backTitleBtn);
		}

		TextView titleTxt = new TextView(activity);
		titleTxt.setSingleLine(true);
		titleTxt.setEllipsize(TextUtils.TruncateAt.END);

		if(listOrientation == 2 || listOrientation == 1) {
		   	titleTxt.setMaxWidth(bannerWidth * 2 / 3);
		}

		// The size of 53 is only a starting point: fitTextSize then derives a pixel size from
		// groupName for a target of 1/11 of the dimension, even on layers that show title instead.
		titleTxt.setTextSize(53);

		float titleTextSize = 0;
		if(listOrientation == 2)
			titleTextSize = ResourceUtils.fitTextSize(titleTxt, bannerHeight / 11, groupName);
		else if(listOrientation == 1)
			titleTextSize = ResourceUtils.fitTextSize(titleTxt, bannerWidth / 11, groupName);

		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

		if(boardLayer == BOARD_LAYER_1) {
			titleTxt.setText(groupName);
		} else if(boardLayer == BOARD_LAYER_2 || boardLayer == BOARD_LAYER_3){
			titleTxt.setText(title);
		}
		titleTxt.setTextColor(Color.parseColor("#2E2E2E"));
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param3.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleTxt.setLayoutParams(param3);
		titleLayout.addView(titleTxt);

		// Weight 1 lets the container fill the column below the title bar.
		if(boardLayer == BOARD_LAYER_1) {
			if(layer1Container == null)
				layer1Container = new RelativeLayout(activity);
			LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			param2.weight = 1;
			layer1Container.setLayoutParams(param2);
			mainLayout.addView(layer1Container);
		} else if(boardLayer == BOARD_LAYER_2) {
			if(layer2Container == null)
				layer2Container = new RelativeLayout(activity);
			LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			param2.weight = 1;
			layer2Container.setLayoutParams(param2);
			mainLayout.addView(layer2Container);
		} else if(boardLayer == BOARD_LAYER_3) {
			if(layer3Container == null)
				layer3Container = new RelativeLayout(activity);

			LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			param2.weight = 1;

			layer3Container.setLayoutParams(param2);
			mainLayout.addView(layer3Container);
			
			// An existing WebView is reused; pauseWebView is what clears it so that a new one is
			// created here.
			if(webView == null)
				webView = new WebView(activity);

            if ( Build.VERSION.SDK_INT >= 24 ) {
                ResourceUtils.prepareWebView(activity);
            }
            webView.setId(WebView.generateViewId());
			RelativeLayout.LayoutParams param5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			webView.setLayoutParams(param5);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setUseWideViewPort(true);
			webView.requestFocus();
			webView.setWebViewClient(webViewClient);
			Log.d(logTag, "boardIndex = " + boardIndex);
			Log.d(logTag, "npBoardContentData.size = " + currentItems.size());
	        // Both modes index currentItems, the list of the last built layer; any other
	        // contentMode adds the WebView without loading a page.
	        if(contentMode == MODE_1) {
	        	webView.loadUrl(currentItems.get(boardIndex).getUrl());
	        } else if(contentMode == MODE_2) {
	        	webView.loadUrl(currentItems.get(secondBoardIndex).getUrl());
	        } 
			layer3Container.addView(webView);
        }
		
		// Layers 1 and 2 share one ProgressBar instance; it gets a new id here, and
		// buildBoardLayer finds and removes it by that id.
		if(boardLayer != BOARD_LAYER_3) {
			if(progressBar == null) {
			    progressBar = new ProgressBar(activity);
			    Log.d(logTag, "new ProgressBar(mAct)");
			}

			progressBar.setId(ProgressBar.generateViewId());
			RelativeLayout.LayoutParams param6 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param6.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressBar.setLayoutParams(param6);
			progressBar.setIndeterminateDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(activity, "toollsit_progress_round")));

			if(boardLayer == BOARD_LAYER_1)
				layer1Container.addView(progressBar);
			else if(boardLayer == BOARD_LAYER_2) {
				layer2Container.addView(progressBar);
			}
		}
		
		return rootLayer;
	}

	/**
	 * Fills the layer's container with a SwipeRefreshLayout holding a ScrollView and a vertical
	 * list with one row per item. It expects the container from createBoardView and a non-null
	 * progressBar, because it reads the spinner's id before checking anything else.
	 */
	private void buildBoardLayer(int inputLayer) {
		this.boardLayer = inputLayer;
		Log.d(logTag, "boardLayer = " + inputLayer);
		if(inputLayer == BOARD_LAYER_1) {
			// When no refresh is pending, the spinner from createBoardView is still in the
			// container and is removed; after a refresh the parse method has already cleared the
			// container.
			if(refreshing == false && layer1Container.findViewById(progressBar.getId()) != null) {
				layer1Container.removeView(progressBar);
				progressBar = null;
			}

			refreshing = false;
			// The refresh layout is reused unless a refresh reply set it to null. Layer 1
			// refreshes through AnnouncementLoader and layer 2 through AnnouncementLoadCallback.
			if(refreshLayout1 == null)
				refreshLayout1 = new SwipeRefreshLayout(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.weight = 1;
			refreshLayout1.setLayoutParams(params);
			refreshLayout1.setOnRefreshListener(new AnnouncementLoader(this));
			layer1Container.addView(refreshLayout1);
		} else if(inputLayer == BOARD_LAYER_2) {
			if(refreshing == false && layer2Container.findViewById(progressBar.getId()) != null) {
				layer2Container.removeView(progressBar);
				progressBar = null;
			}

			refreshing = false;

			if(refreshLayout2 == null)
				refreshLayout2 = new SwipeRefreshLayout(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.weight = 1;

			refreshLayout2.setLayoutParams(params);
			refreshLayout2.setOnRefreshListener(new AnnouncementLoadCallback(this));
			layer2Container.addView(refreshLayout2);
		}

		ScrollView tmpScroll = new ScrollView(activity);
        ((ScrollView)tmpScroll).setVerticalScrollBarEnabled(false);
        tmpScroll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        Log.d(logTag, "boardLayer = " + boardLayer);
        if(inputLayer == BOARD_LAYER_1) {
            refreshLayout1.addView(tmpScroll);
        } else if(inputLayer == BOARD_LAYER_2) {
            refreshLayout2.addView(tmpScroll);
		}

		if(inputLayer == BOARD_LAYER_1) {
			listView1 = null;
			listView1 = new TouchBlockingLayout(activity);
			listView1.setShowDividers(TouchBlockingLayout.SHOW_DIVIDER_MIDDLE);
			listView1.setDividerDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(activity, "line")));

			listView1.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams moveParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			listView1.setLayoutParams(moveParam);
			tmpScroll.addView(listView1);
		} else if(inputLayer == BOARD_LAYER_2) {
			listView2 = null;
            listView2 = new TouchBlockingLayout(activity);
			listView2.setShowDividers(TouchBlockingLayout.SHOW_DIVIDER_MIDDLE);
			listView2.setDividerDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(activity, "line")));
			listView2.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams moveParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			listView2.setLayoutParams(moveParam);
			tmpScroll.addView(listView2);
		}

		// tmpName is used only for measuring: one font size is fitted to 1/14 of the dimension
		// from the first item of boardItems and applied to every row. An empty boardItems leaves
		// the size at 0.
		TextView tmpName = new TextView(activity);
		tmpName.setTextSize(50);
		float font = 0;
		if(!boardItems.isEmpty()) {
			if(listOrientation == 2)
				font = ResourceUtils.fitTextSize(tmpName, bannerHeight / 14, boardItems.get(0).getBoardName());
			else if(listOrientation == 1)
				font = ResourceUtils.fitTextSize(tmpName, bannerWidth / 14, boardItems.get(0).getBoardName());
		}

		currentItems = null;
		if(inputLayer == BOARD_LAYER_1)
			currentItems = boardItems;
		else if(inputLayer == BOARD_LAYER_2)
			currentItems = secondBoardItems;

		LinearLayout itemContainer = null;

		// Each row's tag is its position in currentItems, which the row's BoardClickListener, also
		// given the layer, can use to find the item.
		int clickableIndex = 0;
	    for(BoardItem e : currentItems) {
	    	itemContainer = new LinearLayout(activity);
			itemContainer.setOrientation(LinearLayout.HORIZONTAL);
			itemContainer.setGravity(Gravity.CENTER_VERTICAL);
			itemContainer.setClickable(true);

			itemContainer.setTag(clickableIndex);
			clickableIndex++;
			itemContainer.setOnClickListener(new BoardClickListener(this, inputLayer));

			LinearLayout.LayoutParams containerParam = null;

			// Vertical padding uses the other dimension from most of the sizing: with orientation
			// 2, a bannerWidth of 960 gives 20 px above and below.
			if(listOrientation == 2) {
				containerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				itemContainer.setPadding(0, bannerWidth / 48, 0,bannerWidth / 48);
			} else if(listOrientation == 1) {
				containerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				itemContainer.setPadding(0, bannerHeight / 48, 0,bannerHeight / 48);
			}
			containerParam.setMargins(20, 0, 20, 0);
			itemContainer.setLayoutParams(containerParam);

			// Items whose order is 1 get a leading square image, 1/17 of the dimension, drawn from
			// the "new_bg" drawable.
			if(e.getOrder() == 1) {
				ImageView imageView = new ImageView(activity);
				LinearLayout.LayoutParams param = null;

				if(listOrientation == 2)
					param = new LinearLayout.LayoutParams(bannerHeight / 17, bannerHeight / 17);
				else if(listOrientation == 1)
					param = new LinearLayout.LayoutParams(bannerWidth / 17, bannerWidth / 17);

				param.setMargins(0, 0, 15, 0);
				imageView.setLayoutParams(param);

				imageView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), ResourceUtils.getDrawableId(activity, "new_bg")));

				itemContainer.addView(imageView);
			}

			TextView itemName = new TextView(activity);
			itemName.setSingleLine(true);
			itemName.setEllipsize(TextUtils.TruncateAt.END);
			itemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);

			if(listOrientation == 2 || listOrientation == 1) {
				itemName.setMaxWidth(bannerWidth * 2 / 3);
			}

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param.setMargins(0, 0, 20, 0);
			itemName.setLayoutParams(param);
	    	itemName.setText(e.getBoardName());
	    	itemName.setTextColor(Color.parseColor("#2E2E2E"));

	    	itemContainer.addView(itemName);
        			
            // Items of type "browser", in any letter case, get a trailing square button, 1/28 of
            // the dimension, with no listener of its own.
            if (e.getType().compareToIgnoreCase("browser") == 0 )
            {
	        	Button more = new Button(activity);
	        	more.setBackgroundResource(ResourceUtils.getDrawableId(activity, "door_open_out"));

	        	LinearLayout.LayoutParams buttonParam = null;

				if(listOrientation == 2)
					buttonParam = new LinearLayout.LayoutParams(bannerHeight / 28, bannerHeight / 28);
				else if(listOrientation == 1)
					buttonParam = new LinearLayout.LayoutParams(bannerWidth / 28, bannerWidth / 28);

            	more.setLayoutParams(buttonParam);

            	itemContainer.addView(more);
            }

            if(inputLayer == BOARD_LAYER_1)
                listView1.addView(itemContainer);
            else if(inputLayer == BOARD_LAYER_2)
                listView2.addView(itemContainer);
		}
    }
	
	/**
	 * Below API 23 the platform calls only this overload, so it stores the activity there; from 23
	 * on, the Context overload stores it instead.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			this.activity = activity;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity){
			this.activity = (Activity) context;
		}
	}

	/**
	 * Without arguments the banner sizes stay 0, the orientation 0 and groupName empty.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			bannerWidth = getArguments().getInt("bannerWidth");
			bannerHeight = getArguments().getInt("bannerHeight");
			listOrientation = getArguments().getInt("npToolListOrientation");
			groupName = getArguments().getString("9sGroup");
		}
	}

	/**
	 * The request is sent before the view is built, so layer 1 is returned showing its spinner
	 * until the reply is parsed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initApiRequester();
		requestData(ApiCommand.GetAnnouncementListMainPage, -1);
		return createBoardView(BOARD_LAYER_1);
	}

	/**
	 * Detaches the views and drops every view and list reference, so the next onCreateView
	 * rebuilds everything from the start.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootLayer.removeAllViews();
		layer1Container.removeAllViews();
		rootLayer = null;
		layer1 = null;
		layer2 = null;
		layer3 = null;
		layer1Container = null;
		layer2Container = null;
		layer3Container = null;
		boardItems = null;
		secondBoardItems = null;
		progressBar = null;
		boardHelper = null;
		webView = null;
		refreshLayout1 = null;
		refreshLayout2 = null;
		listView1 = null;
		listView2 = null;
	}

	/**
	 * Created with the fragment itself and attached to each WebView in createBoardView.
	 */
	private WebViewClient webViewClient = new BoardWebViewClient(this);
}
