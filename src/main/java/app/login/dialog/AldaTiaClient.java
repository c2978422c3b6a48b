package app.login.dialog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.adjust.EventTracker;
import app.announcement.model.Announcement;
import app.dialog.ImageLoader;
import app.dialog.LogUploader;
import app.dialog.MembershipDialog;
import app.dialog.DebugLog;
import app.dialog.PermissionDialog;
import app.dialog.PrivacyDialog;
import app.dialog.ResourceUtils;
import app.dialog.SdkServices;
import app.dialog.SharedValues;
import app.stub.StubBridge;
import app.stub.StubController;
import app.toollist.FloatingToolList;
import app.toollist2.BannerSizeCalculator;
import app.toollist2.BirthdayGiftDialog;
import app.toollist2.ResultListener;
import app.vip.ProgressDialogs;
import app.vip.VipHttpClient;
import app.vip.VipSurveyDialog;

import androidx.core.content.ContextCompat;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.Task;
import com.aldatia.asniceplayfcmclient.TopicSubscriber;
import com.aldatia.niceplaygb.AldaTiaGBillingV3;
import com.aldatia.toollist_three.main.NPToolListActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One object, created lazily by getInstance, holds the per-activity state: dialogs, the HTTP
 * client, and the current activity. Flags and values that other classes read, such as
 * transferState, initialized, the tool-list items and the URLs from the maintenance response, are
 * static. Most methods assume npOnCreate has already set activity, googleSignInClient and
 * authClient.
 */
public class AldaTiaClient {
	
	/**
	 * Set back to true on every onResume; nothing in this class ever sets it to false.
	 */
	static boolean sdkEnabled = true;//SDK是否可用
	public static boolean adjustEnabled;
	public static boolean isVip;//the last VIP query succeeded
	static int retryIndex;//index of the pending receipt ReceiptVerifier resends
	/**
	 * sendAdjustLogin reloads this from EncryptedPrefs.getToken each time it runs, so the value is
	 * only as fresh as the last login event.
	 */
	private static String cachedToken = "";//储存在记忆体的Token
	
	/**
	 * onActivityResult treats a result carrying this code as the answer to startGoogleSignIn.
	 */
	private static int signInRequestCode = 9001;//google登入用的requestcode
	/**
	 * onRequestPermissionsResult ignores any answer that does not carry this code, so permission
	 * requests have to be made with it as well as payments.
	 */
	public static int paymentRequestCode = 9002;//Google支付用的requestcode
	
	/**
	 * Created on the first getInstance call and kept for the life of the process; setLoginCallback
	 * stores nothing while it is still null.
	 */
	private static AldaTiaClient instance;//instance

	/**
	 * Mirrors the last mode that showTransferDialog set up (1 to 15). It is reset to 0 whenever
	 * the transfer dialog is closed by dismissAllDialogs or showLoginDialog.
	 * getAccountTransferToken tests it for 5, the countdown mode.
	 */
	public static int transferState;
	/**
	 * Set by onStop and cleared at the start of each login call.
	 */
	private static boolean stopped;
	/**
	 * Set by npOnCreate; until then login only logs "not init" and sends nothing.
	 */
	public static boolean initialized;
	public static boolean toolListEnabled = true;
	public static String roleId = "";
	public static String serverId = "";
	// Tool-list bookmark items (GetToolListBookmark), held in Announcement, the model of that shape:
	// ID = groupId, Status = priority, Type = category, Bookmark = content, PicUrlRelease = date,
	// PicUrlPressed = subtitle, Memo = author, Logdate = sender, WebViewURL = source,
	// release image = image, pressed image = thumbnail.
	public static List<Announcement> toolListItems;
	/**
	 * Both bitmaps are decoded again from drawables each time showToolListInternal opens a tool
	 * list that is not showing.
	 */
	public static Bitmap bannerBitmap;
	public static Bitmap popupBitmap;
	/**
	 * Logdate of the last "9sGroup" item in the latest tool-list data; the next line holds the
	 * same for the last "VIP" item.
	 */
	public static String groupLogDate = "";
	public static String vipLogDate = "";
	/**
	 * npOnCreate derives the floating-button position from layoutMode. Modes 5 and 7 put buttonY
	 * at a tenth of the screen height, and modes 6 and 8 put it at eight tenths; modes 7 and 8
	 * also set buttonSide to 1. For example, a 1920 px tall screen gives 192 in mode 5 and 1920 /
	 * 10 * 8 = 1536 in mode 6.
	 */
	public static int buttonX;
	public static int buttonSide;
	public static int buttonY;
	/**
	 * This URL and the three fields after it are overwritten on every maintenance response parsed
	 * by parseMaintenance.
	 */
	public static String privacyUrl = "";
	public static String memberUrl = "";
	public static String memberUpdateUrl = "";
	public static String memberVersion = "";
	/**
	 * Set only from the first element of the Data array, and only if that element is not hidden
	 * (Status 0), because hidden items are skipped before this assignment.
	 */
	public static String memoText = "";
	public static int toolListCount;
	/**
	 * Parsed from the SDKLog string of the maintenance response; a non-numeric value throws and
	 * ends parseMaintenance in its catch block.
	 */
	public static int sdkLogLevel;
	public static boolean toolListVisible;
	/**
	 * Set by initApplication; when true, a login reports through sendAdjustLogin instead of
	 * sendEvent, and npOnCreate initialises EventTracker.
	 */
	private static boolean adjustMode;
	/**
	 * Maps the function names that parseToolListState collects ("Toollist", "Chatroom") to
	 * activity class names. parseToolListData loads the "Toollist" class by reflection when
	 * bannerStatus is 1.
	 */
	public static final Map<String, String> EXTRA_TOOLLIST_MAP;
	public static String initExtra;

	static {
		// The map is wrapped unmodifiable, so callers cannot add or change entries at run time.
		Map<String, String> map = new HashMap<>();
		map.put("Toollist", "com.aldatia.toollist_three.main.NPToolListActivity");
		map.put("Chatroom", "com.aldatia.chat_three.NPChatActivity");
		EXTRA_TOOLLIST_MAP = Collections.unmodifiableMap(map);
		initExtra = "";
	}

	/**
	 * Built in npOnCreate; startGoogleSignIn, signOut and signInSilently dereference it without a
	 * check, so they need npOnCreate to have run.
	 */
	private GoogleSignInClient googleSignInClient;
	/**
	 * Set when a Google account connects and set to null by onDisconnected.
	 */
	private PlayersClient googleGamesClient;
	/**
	 * Created on the first parseToolListData call and keyed by image URL, so a URL that is already
	 * cached is not downloaded again.
	 */
	LruCache<String, Bitmap> imageCache;
	/**
	 * The activity that hosts every dialog, preference read and runOnUiThread call. npOnCreate,
	 * npOnStart, webAccountLogin and fastLogin each replace it, so the last activity handed in
	 * wins.
	 */
	Activity activity;
	private StubController stubSession;
	MembershipDialog membershipDialog;
	long startTime;
	long endTime;
	/**
	 * Set by initBannerSize from BannerSizeCalculator, in pixels of the current display.
	 */
	int helmetHeight;
	int helmetWidth;

	private String googleAppId = "";
	/**
	 * This tag and the switch tags below are passed as the first argument to dispatchLoginResult,
	 * so the callback can tell a plain login from a Google or Facebook account switch.
	 */
	private final String loginTag = "AldaTiaLogin";
	public final String googleSwitchTag = "NPGoogleSwitch";
	public final String fbSwitchTag = "NPFBSwitch";
	public final String informalLoginTag = "NPInformalLogin";
	/**
	 * Set to true by onResume; getAccountTransferToken uses it, with transferState 5, to decide
	 * whether an expired token ends in the expired dialog (mode 6) or in a new token request.
	 */
	public boolean pendingTransferCheck = false;

	private int defaultLanguage = 0;
	/**
	 * -1 means no language was chosen; initLanguage then falls back to defaultLanguage (0,
	 * English).
	 */
	int language = -1;//nLanguage=语言选择(0=英文,1=繁中,2=简中,3=韩文,4=日语)
	/**
	 * Language id of the push topic currently subscribed; -1 until subscribeTopic runs, which
	 * changeTopicLanguage maps to "en-US".
	 */
	private int topicLanguage = -1;
	/**
	 * Picks the floating-button position in npOnCreate; initApplication replaces it only with a
	 * non-negative mode.
	 */
	int layoutMode = 5;
	/**
	 * While this is null, dispatchLoginResult buffers the result in SharedValues, and
	 * setLoginCallback replays it.
	 */
	LoginCallback loginCallback = null;//登入CallBack
	ResultCallback resultCallback = null;//結果CallBack
	HttpAuthClient authClient = null;//与VIP平台互动的Http物件
	private SharedValues sharedValues = null;
	/**
	 * Saved as the open id for Google login, switch and migrate responses in saveLoginResult;
	 * openIdExtra goes with it into the same record.
	 */
	String openIdAccount = "";//openid的账号
	String openIdExtra = "";
	/**
	 * bindAccount() sends a binding request only when this and bindPassword are both non-empty.
	 */
	String bindAccount = "";
	String bindPassword = "";
	String transferCode = "";
	/**
	 * Set by initApplication; when empty, isMainActivity falls back to checking the launcher
	 * category of the intent.
	 */
	private String mainActivityPath = "";//主画面的名字
	/**
	 * Filled by parseGameRole and shown, with the level, in transfer dialog mode 8.
	 */
	private String roleUserId = "";//角色唯一Id
	private String roleUserLevel = "";//角色等级

	/**
	 * showTransferDialog and showBindSwitchDialog call methods on these dialogs without a null
	 * check, so each must already be set when its method runs.
	 */
	TransferDialog transferDialog = null;
	TransferDialog bindSwitchDialog = null;
	TransferDialog loadingDialog = null;
	/**
	 * onStop sets this to null after dismissing it, and showLoginDialog then does nothing until it
	 * is set again.
	 */
	TransferDialog loginDialog = null;
	private TransferDialog extraDialog = null;
	TransferDialog reloginDialog = null;
	/**
	 * npOnCreate and onDestroy dismiss this dialog and set it to null; while it shows,
	 * checkNetworkAndInit does not start the SDK events.
	 */
	TransferDialog2 startupDialog = null;
	private InfoDialog infoDialog = null;
	private PrivacyDialog privacyDialog = null;
	private PermissionDialog permissionDialog = null;
	private String pendingTag = "";

	public boolean isCheckingTransfer;
	private boolean autoRetry = true;
	/**
	 * When a Google sign-in fails while this is set, onActivityResult relaunches the sign-in if
	 * the stored auth position is GOOGLE, and otherwise clears the flag.
	 */
	boolean isSwitching = false;
	boolean bindAccountPending = false;//a Google sign-in for binding is in progress
	/**
	 * A failed sign-in result is swallowed once while this is set, and the flag is cleared at the
	 * same time.
	 */
	boolean isCancel = false;
	/**
	 * Set to false when the transfer-complete or expired dialog (mode 6) is configured, and by
	 * closeLogin.
	 */
	boolean transferNotified = true;
	private boolean isOnResume = false;
	/**
	 * Both of these flags are reset at the end of every handled saveLoginResult.
	 */
	boolean isOnCheck = false;
	int orientation = 0;
	/**
	 * When true, a successful login also requests the tool-list state through startHttpClient.
	 */
	private boolean refreshOnLogin = true;

	private ImageLoader imageLoader = null;

	//Tool List
	List<Activity> activityList = Collections.synchronizedList(new LinkedList<>());
	private WelcomeBanner welcomeBanner = null;
	BirthdayGiftDialog toolListUi = null;
	FloatingToolList toolListDialog = null;
	List<String> functionNames = null;
	/**
	 * LiveStatus from the maintenance response; a value of 1 makes saveLoginResult create a
	 * StubController session after login.
	 */
	private int liveStatus = 0; // Live功能
	String facebookAppId = "";
	String facebookAccount = "";
	String facebookToken = "";
	/**
	 * Rebuilt for each parseToolListData call as the queue of images still to download, each entry
	 * holding an item index, a type (0 release, 1 pressed) and a URL.
	 */
	JSONArray imageJsonArray = null;//Download Images
	/**
	 * When set and no image needs downloading, parseToolListData opens NPToolListActivity directly
	 * and clears it; every error path also clears it, so a failed load does not leave it set.
	 */
	boolean openToolList = false;
	/**
	 * Copied into the tool-list activity intent that parseToolListData starts when bannerStatus is
	 * 1.
	 */
	Bundle launchExtras = null;
	FacebookLoginDialog birthdayDialog = null;
	/**
	 * Built by parseMaintenance; checkPermissions and onRequestPermissionsResult read from it
	 * without a null check, so they have to run after a maintenance response was parsed.
	 */
	private Bundle maintainInfo = null;//MaintainInfo
	ProgressDialogs toolListProgress = null;//ProgressBar
	/**
	 * Flags from the tool-list state response; showSurveyDialog answers -25 without any request
	 * when both this and showVvipModal are 0.
	 */
	int showVipModal = 0;//VIP调查问卷
	int showVvipModal = 0;//VVIP调查问卷
	/**
	 * BannerStatus from the tool-list state; 1 makes parseToolListData open the tool-list activity
	 * after loading the data.
	 */
	int bannerStatus = 0;
	private boolean isOnStop = false;
	/**
	 * Together with isOnStop, routes a login result that arrives after onStop to showDialogOnUi
	 * instead of the callback.
	 */
	boolean pendingStart = false;
	private boolean pendingLogin = false;
	/**
	 * Set by setPermissions; while null, checkPermissions skips the permission check and goes
	 * straight to the maintenance step.
	 */
	private String[] permissions = null;//运行权限
	/**
	 * Accumulates denied permissions across checkPermissions calls: each call adds newly denied
	 * ones and removes ones that have since been granted.
	 */
	List<String> listDenied = null;//运行权限
	private String permissionTitle = "";
	boolean permissionsChecked = false;
	/**
	 * When true, a Google switch login (command 9) restarts the app after the new account is
	 * saved.
	 */
	private boolean applyRestart = true;
	private boolean startAuthActivity = true;
	/**
	 * Keeps saveLoginResult from creating a second StubController while one exists; it is cleared
	 * whenever the session is released.
	 */
	private boolean sendLiveNotify = false;
	Class<?> toolListClass = null;

	/**
	 * Registered on the Application by initApplication, so it receives the lifecycle events of
	 * every activity in the app.
	 */
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new LifecycleCallbackHandler(this);
	Handler handler = new PageHandler(this);
	private FacebookCallback<LoginResult> facebookCallback = null;

	/**
	 * Returns the query part of the launch intent's data URI, but only when the intent action
	 * equals "com.aldatia.action" ignoring case. A missing intent or URI gives "". A null action
	 * throws inside the condition, and the catch block also turns that into "". login treats a
	 * non-empty result as "account_password", so "abc_123" becomes account "abc" and password
	 * "123".
	 */
	private String getQueryFromIntent() {
		try {
			if (activity != null && activity.getIntent() != null
					&& activity.getIntent().getAction().equalsIgnoreCase("com.aldatia.action")) {
				Uri myUri = activity.getIntent().getData();
				if (myUri != null) {
					String querystr = myUri.getQuery();
					Log.i("NPGameLog", "getquerystr is " + querystr);
					return querystr;
				}
				Log.i("NPGameLog", "outsite intent uri is null");
				return "";
			}
			Log.i("NPGameLog", "outsite intent is null");
			return "";
		} catch (Exception e) {
			Log.d("NPGameLog", e.toString());
			return "";
		}
	}

	/**
	 * Uses the default display's pixel metrics; npOnCreate divides this height to place the
	 * floating button.
	 */
	private int getScreenHeight() {
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		return outMetrics.heightPixels;
	}

	/***************************************************************************************
	 *  tool list
	 */
	final void checkPermissions() {
		// On API levels above 22, when permissions were set, this rebuilds listDenied from the
		// current grant state and returns early if permissionsChecked is already true. Otherwise
		// it goes straight to handleMaintenance. The block at the end then shows the permission
		// dialog (PermissionRequestHolder, height 160) when anything is denied, or continues to
		// handleMaintenance, which ends in login.
		Log.d("NPGameLog", "android.os.Build.VERSION.SDK_INT = " + android.os.Build.VERSION.SDK_INT);
		if (permissions != null && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
			// 判斷是否取得授權
			if (permissionsChecked) {
				return;
			}
			if (listDenied == null) {
				listDenied = new ArrayList<>();
			}
			for (String permission : permissions) {
				int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);

				if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
					if (!listDenied.contains(permission)) {
						listDenied.add(permission);
					}
				} else {
					if (listDenied.contains(permission)) {
						listDenied.remove(permission);
					}
				}
			}
		} else {
			handleMaintenance(maintainInfo.getInt("MaintainStatus"), maintainInfo.getString("MaintainTitle"), maintainInfo.getString("MaintainAnnouncement"));
		}

		// listDenied stays null when no check has ever run, so this branch is reached only after a
		// permission check.
		if (listDenied != null) {
			if (listDenied.size() > 0) {
				showAlertFragment(1, permissionTitle, ResourceUtils.getStringValue(activity, "np_permission_next"), "", new PermissionRequestHolder(this), null, 160);
			} else {
				handleMaintenance(maintainInfo.getInt("MaintainStatus"), maintainInfo.getString("MaintainTitle"), maintainInfo.getString("MaintainAnnouncement"));

			}
		}
	}

	// The answer to the permission request (PermissionRequestHolder): one denied ends in PermissionsDenied, all allowed goes on to login
	public void onRequestPermissionsResult(int requestCode, String[] permissionsValue, int[] grantResults) {
		// Answers are ignored unless they carry paymentRequestCode and permissionsChecked is set.
		// Clearing the flag first means a repeated delivery is ignored. A single denial reports -2
		// and stops. An empty grantResults array passes the loop and continues to the maintenance
		// step.
		if (requestCode != paymentRequestCode || !permissionsChecked) {
			return;
		}
		permissionsChecked = false;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				dispatchLoginResult(loginTag, -2, "Permissions denied", null);
				return;
			}
		}
		handleMaintenance(maintainInfo.getInt("MaintainStatus"), maintainInfo.getString("MaintainTitle"), maintainInfo.getString("MaintainAnnouncement"));
	}

	/**
	 * Time in milliseconds of the last call that isDuplicateCall accepted.
	 */
	private long lastClickTime;

	//防止重複點擊
	final boolean isDuplicateCall() {
		// Rejects a call that comes less than 1000 ms after the last accepted one; rejected calls
		// do not move lastClickTime, so repeated taps cannot stretch the window. For example, with
		// a call accepted at t=5000, a tap at 5600 is rejected and one at 6100 is accepted (1100
		// ms). A zero or negative difference, such as from a clock set back, counts as accepted.
		long currentTime = java.lang.System.currentTimeMillis();

		long elapsedTime = currentTime - lastClickTime;
		if(0<elapsedTime && elapsedTime<1000)
			return true;

		lastClickTime=currentTime;
		return false;
	}

	/**
	 * True when the stored privacy status is empty or "0", meaning privacy terms have not been
	 * accepted; any other number gives false. A non-numeric value throws NumberFormatException,
	 * which parseMaintenance's catch block absorbs.
	 */
	private Boolean isFirstSignOnlyGoogle() {
		String privacyFlag = EncryptedPrefs.getPrivacyStatus(activity, true);
		if (!privacyFlag.equals("") && privacyFlag.length() != 0) {
			int iFlag = Integer.parseInt(privacyFlag);
			if (iFlag != 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Only drops the Games players client; the Google sign-in state itself is untouched.
	 */
	final void onDisconnected() {
		Log.d("NPGameLog", "onDisconnected()");

		googleGamesClient = null;
	}

	//判断是否第一次HttpClient
	private boolean isFirstSign() {
		// True when no auth position and no Facebook open id are stored, which login treats as a
		// first launch. Any exception is reported through LogUploader and also counts as a first
		// sign-in.
		try {
			if (EncryptedPrefs.getAuthPosition(activity, false).equalsIgnoreCase("")
					|| EncryptedPrefs.getAuthPosition(activity, false).length() == 0) {
				return EncryptedPrefs.getFbOpenId(activity, false).equalsIgnoreCase("")
						|| EncryptedPrefs.getFbOpenId(activity, false).length() == 0;
			}

			return false;
		} catch (Exception e) {
			LogUploader.sendAsync(activity, "Google Auth", "isFirstSign", "", "Exception", e.toString());
		}

		return true;
	}

	//Facebook判断是否已登入
	private boolean isFacebookLoggedIn() {
		// Reads the Facebook SDK's current token; a null token or an empty token string both count
		// as logged out.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null && !accessToken.getToken().isEmpty();
	}

	/**
	 * On first use it stores the server's membership version and returns false. Afterwards it
	 * returns true only when the stored and server strings differ and the server number is larger.
	 * For example, stored "3" with server "4" gives true, and server "2" gives false. Non-numeric
	 * versions throw and give false, so no membership dialog appears. A true result does not store
	 * the new version here.
	 */
	private boolean isVersionChanged() {
		try {
			String localVersion = EncryptedPrefs.getMemberVersion(activity, true);
			if (localVersion.equals("")) {
				EncryptedPrefs.saveMemberVersion(activity, memberVersion);
				return false;
			}
			int localV = Integer.valueOf(memberVersion);
			int serverV = Integer.valueOf(localVersion);
			return localVersion.compareTo("") == 0 || localVersion == null || (!localVersion.equals(memberVersion) && localV > serverV);
		} catch (Exception e) {
			Log.d("NPGameLog", "isVersionChange Exception : " + e.toString());
			return false;
		}
	}

	/**
	 * BannerSizeCalculator always receives the long side first. In portrait, helmetWidth takes the
	 * short side and orientation becomes 1; in landscape, helmetWidth takes the long side and
	 * orientation becomes 0. A square screen fails height > width and is treated as landscape.
	 */
	private void initBannerSize() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		//set helmetSize
		int height = outMetrics.heightPixels;
		int width = outMetrics.widthPixels;
		//直的
		if (height > width) {
			Bundle bundle = BannerSizeCalculator.calculate("", height, width);
			helmetWidth = bundle.getInt("bannershortside");
			Log.d("NPGameLog", "直的helmetWidth = " + helmetWidth);
			helmetHeight = bundle.getInt("bannerlongside");
			Log.d("NPGameLog", "直的helmetHeight = " + helmetHeight);
			orientation = 1;
		} //横的
		else {
			Bundle bundle = BannerSizeCalculator.calculate("", width, height);
			helmetWidth = bundle.getInt("bannerlongside");
			Log.d("NPGameLog", "橫的helmetWidth = " + helmetWidth);
			helmetHeight = bundle.getInt("bannershortside");
			Log.d("NPGameLog", "橫的helmetHeight = " + helmetHeight);
			orientation = 0;
		}
	}

	/**
	 * The network-error runnable is only queued on the UI thread, so the dismissals below run
	 * first on the calling thread. Closing a bind or switch dialog reports -26, and closing a
	 * transfer dialog resets transferState to 0 and reports -35, so the caller learns that an open
	 * flow was cut off.
	 */
	final void dismissAllDialogs() {
		activity.runOnUiThread(new NetworkErrorDialogRunnable(this));

		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}

		//CS繋留
		if (bindSwitchDialog != null && bindSwitchDialog.isShowing()) {
			bindSwitchDialog.dismiss();

			dispatchLoginResult(loginTag, -26, "SwitchBindDialogClose", null);
		}
		//引継ぎ繋留
		if (transferDialog != null && transferDialog.isShowing()) {
			transferDialog.dismiss();

			transferState = 0;
			dispatchLoginResult(loginTag, -35, "AccountTransferDialogClose", null);
		}
	}

	final void showToolList() {
		activity.runOnUiThread(new ShowToolListRunnable(this));
	}

	//Google
	final void startGoogleSignIn() {
		// The result comes back through onActivityResult under signInRequestCode.
		activity.startActivityForResult(googleSignInClient.getSignInIntent(), signInRequestCode);
	}

	/**
	 * The sign-out runs asynchronously; SignOutCompleteListener runs on the activity once it
	 * finishes.
	 */
	final void signOut() {
		Log.d("NPGameLog", "signOut()");

		googleSignInClient.signOut().addOnCompleteListener(activity, new SignOutCompleteListener(this));
	}

	//根据系统语系set成VIP平台语系
	private int languageToId(Locale l)
	{
		// Maps a locale to the SDK language ids (1 Traditional Chinese, 2 Simplified Chinese, 3
		// Korean, 4 Japanese, otherwise 0 English). Each test also accepts a substring of
		// toString, so a locale printing as "zh_TW_#Hant" still gives 1, while "fr_FR" falls to 0.
		if (l.equals(Locale.TAIWAN) || l.toString().contains("zh_TW"))
			return 1;
		else if (l.equals(Locale.CHINA) || l.toString().contains("zh_CN"))
			return 2;
		else if (l.equals(Locale.KOREA) || l.toString().contains("ko_KR"))
			return 3;
		else if (l.equals(Locale.JAPAN) || l.toString().contains("ja_JP"))
			return 4;
		else
			return 0;
	}

	/**
	 * Reconfigures the shared bindSwitchDialog for one of 13 modes by setting its size, the layout
	 * passed to applyType, its resource texts and its listeners. Nothing here calls show(). An
	 * unknown mode leaves the dialog as it was. Modes 4, 7, 9 and 10 sign out of Google first.
	 * isSignedIn reports status 2 "not sign in" to the caller when no account is signed in.
	 */
	void showBindSwitchDialog(int mode, int code) {
		switch (mode) {
			// The two-button choice: a confirm and an auth listener for the buttons, and two close
			// listeners for the other dialog actions.
			case 1: {
				bindSwitchDialog.setSize(300, 200);
				bindSwitchDialog.applyType(2);
				bindSwitchDialog.setTitleText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_title"));
				bindSwitchDialog.setMessageText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_description"));
				bindSwitchDialog.setLeftButtonText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_button1"), View.VISIBLE);
				bindSwitchDialog.setRightButtonText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_button2"), View.VISIBLE);

				bindSwitchDialog.setPositiveListener(new SwitchBindConfirmListener(this));
				bindSwitchDialog.setRetryListener(new SwitchBindAuthListener(this));

				//隠蔽
				bindSwitchDialog.setSecondaryListener(new SwitchBindCloseListener(this));
				bindSwitchDialog.setPrimaryListener(new SwitchBindCloseListener22(this));
			}
			break;
			case 2: {
				//CS繋留１
				bindSwitchDialog.setSize(300, 170);
				bindSwitchDialog.applyType(1);
				bindSwitchDialog.setTitleText(ResourceUtils.getStringValue(activity, "bind_dialog_title_fail"));
				bindSwitchDialog.setMessageText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_prompt2"));

				bindSwitchDialog.setNegativeListener(new SwitchBindCancelClickListener(this));

				//隠蔽
				bindSwitchDialog.setSecondaryListener(new SwitchBindCloseListener2(this));
				ReceiptVerifier.sendLogAsync(activity, "Auth", "switchBindCustomDialog", "UserAction", "Log", "The current game account is tied to a Google Account.");
			}
			break;

			// Used when the device has no Google service, which is the text sent to the remote
			// log.
			case 3: {
				bindSwitchDialog.setSize(300, 170);
				bindSwitchDialog.applyType(1);
				bindSwitchDialog.setTitleText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_title"));
				bindSwitchDialog.setMessageText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_prompt1"));

				bindSwitchDialog.setNegativeListener(new SwitchBindCloseClickListener(this));

				//隠蔽
				bindSwitchDialog.setSecondaryListener(new SwitchBindCloseListener3(this));
				ReceiptVerifier.sendLogAsync(activity, "Auth", "switchBindCustomDialog", "UserAction", "Log", "Device No Google Service");
			}
			break;

			// Binding failure; signing out first means the next attempt starts from an account
			// chooser, not from the stale account.
			case 4: {
				if (isSignedIn()) {
					signOut();
				}
				bindSwitchDialog.setSize(300, 170);
				bindSwitchDialog.applyType(1);
				bindSwitchDialog.setTitleText(ResourceUtils.getStringValue(activity, "bind_dialog_title_fail"));
				bindSwitchDialog.setMessageText(ResourceUtils.getStringValue(activity, "bind_dialog_prompt_fail"));

				bindSwitchDialog.setNegativeListener(new SwitchBindCloseListenerC(this));

				//隠蔽
				bindSwitchDialog.setSecondaryListener(new SwitchBindCloseListenerA(this));
			}
			break;

			case 5: {
				bindSwitchDialog.setSize(300, 170);
				bindSwitchDialog.applyType(-1);
				bindSwitchDialog.setTitleText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_title"));
				bindSwitchDialog.setMessageText(ResourceUtils.getStringValue(activity, "bind_dialog_prompt1"));

				bindSwitchDialog.setNegativeListener(new SwitchBindClickListener(this));

				//隠蔽
				bindSwitchDialog.setSecondaryListener(new SwitchBindCloseListenerD(this));
				bindSwitchDialog.setPrimaryListener(new ConfirmClickListener(this));
			}
			break;

			// Binding success, with the message centred.
			case 6: {
				bindSwitchDialog.setSize(300, 170);
				bindSwitchDialog.setTextGravity(Gravity.CENTER);
				bindSwitchDialog.applyType(1);
				bindSwitchDialog.setTitleText(ResourceUtils.getStringValue(activity, "bind_dialog_title_success"));
				bindSwitchDialog.setMessageText(ResourceUtils.getStringValue(activity, "bind_dialog_prompt_success"));

				bindSwitchDialog.setNegativeListener(new SwitchBindCloseListenerF(this));

				//隠蔽
				bindSwitchDialog.setSecondaryListener(new SwitchBindCloseListenerE(this));
			}
			break;

			case 7: {
				if (isSignedIn()) {
					signOut();
				}
				bindSwitchDialog.setSize(300, 170);
				bindSwitchDialog.setTextGravity(Gravity.CENTER);
				bindSwitchDialog.applyType(1);
				bindSwitchDialog.setTitleText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_title"));
				// The code is appended in brackets after the message; a String plus a char
				// concatenates, so code 503 shows as "...(503)".
				bindSwitchDialog.setMessageText(ResourceUtils.getStringValue(activity, "bind_dialog_prompt4") + '('+code+')');

				bindSwitchDialog.setNegativeListener(new SwitchBindCloseListenerG(this));

				//隠蔽
				bindSwitchDialog.setSecondaryListener(new SwitchBindCloseListenerH(this));
			}
			break;

			// Warning before switching while no Google account is bound; the left and right
			// buttons read button3 and button5.
			case 8: {
				bindSwitchDialog.setSize(300, 240);
				bindSwitchDialog.applyType(2);
				bindSwitchDialog.setTitleText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_title"));
				bindSwitchDialog.setMessageText(ResourceUtils.getStringValue(activity, "switch_dialog_prompt1"));

				bindSwitchDialog.setLeftButtonText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_button3"), View.VISIBLE);
				bindSwitchDialog.setRightButtonText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_button5"), View.VISIBLE);

				bindSwitchDialog.setPositiveListener(new SignInClickListener(this));

				//隠蔽
				bindSwitchDialog.setRetryListener(new SwitchBindCancelListener(this));
				bindSwitchDialog.setSecondaryListener(new SwitchBindCloseListenerI(this));
				bindSwitchDialog.setPrimaryListener(new ExitDialogClickListener(this));
				ReceiptVerifier.sendLogAsync(activity, "Auth", "switchBindCustomDialog", "UserAction", "Log", "No Google account bound, if you switch to another Google account now all your progress will be lost. Suggest: Tap cancel, then bind your account to a Google account before switching.");
			}
			break;

			case 9: {
				if (isSignedIn()) {
					signOut();
				}
				bindSwitchDialog.setSize(300, 170);
				bindSwitchDialog.setTextGravity(Gravity.CENTER);
				bindSwitchDialog.applyType(1);
				bindSwitchDialog.setTitleText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_title"));
				bindSwitchDialog.setMessageText(ResourceUtils.getStringValue(activity, "bind_dialog_prompt5") + '('+code+')');

				bindSwitchDialog.setNegativeListener(new SwitchBindCloseListenerJ(this));

				//隠蔽
				bindSwitchDialog.setSecondaryListener(new SwitchBindCloseListenerK(this));
			}
			break;

			case 10: {
				if (isSignedIn()) {
					signOut();
				}
				bindSwitchDialog.setSize(300, 170);
				bindSwitchDialog.setTextGravity(Gravity.CENTER);
				bindSwitchDialog.applyType(1);
				bindSwitchDialog.setTitleText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_title"));
				bindSwitchDialog.setMessageText(ResourceUtils.getStringValue(activity, "switch_dialog_prompt2") + '('+code+')');

				bindSwitchDialog.setNegativeListener(new SwitchAccountErrorListener(this));

				//隠蔽
				bindSwitchDialog.setSecondaryListener(new SwitchAccountErrorListener2(this));
			}
			break;

			// Binding prompt with applyType(-2); FetchRewardListener handles its main button.
			case 11: {
				bindSwitchDialog.setSize(300, 180);
				bindSwitchDialog.applyType(-2);
				bindSwitchDialog.setTitleText(ResourceUtils.getStringValue(activity, "bind_dialog_title"));
				bindSwitchDialog.setMessageText(ResourceUtils.getStringValue(activity, "bind_dialog_prompt0"));

				bindSwitchDialog.setNegativeListener(new FetchRewardListener(this));

				//隠蔽
				bindSwitchDialog.setSecondaryListener(new SwitchBindDialogListener(this));
				bindSwitchDialog.setPrimaryListener(new SwitchBindCloseListenerB(this));
			}
			break;

			case 12: {
				bindSwitchDialog.setSize(300, 170);
				bindSwitchDialog.applyType(-1);
				bindSwitchDialog.setTitleText(ResourceUtils.getStringValue(activity, "bind_dialog_title"));
				bindSwitchDialog.setMessageText(ResourceUtils.getStringValue(activity, "bind_dialog_prompt1"));

				bindSwitchDialog.setNegativeListener(new GooglePlayClickListener(this));

				//隠蔽
				bindSwitchDialog.setSecondaryListener(new SwitchBindDismissListener2(this));
				bindSwitchDialog.setPrimaryListener(new HelmetClickListener(this));
			}
			break;

			case 13: {
				bindSwitchDialog.setSize(300, 170);
				bindSwitchDialog.applyType(1);
				bindSwitchDialog.setTitleText(ResourceUtils.getStringValue(activity, "bind_dialog_title"));
				bindSwitchDialog.setMessageText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_prompt2"));

				bindSwitchDialog.setNegativeListener(new SwitchBindDismissListener(this));

				//隠蔽
				bindSwitchDialog.setSecondaryListener(new SwitchBindDismissListener3(this));
			}
			break;

			default:
				break;
		}
	}

	/**
	 * Configures the shared transferDialog for one of 15 transfer steps and sets transferState to
	 * the same number, so that field always names the last configured step. As with the bind
	 * dialog, nothing here calls show(), and an unknown mode changes nothing, including
	 * transferState.
	 */
	void showTransferDialog(int mode, int code, Bundle bundle) {
		switch (mode) {
			// First step: both buttons visible, and transferState 1 is logged remotely as
			// "Transfering".
			case 1: {
				transferDialog.setSize(300, 200);
				transferDialog.applyType(2);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_description"));
				transferDialog.setLeftButtonText(ResourceUtils.getStringValue(activity, "transfer_dialog_button1"), View.VISIBLE);
				transferDialog.setRightButtonText(ResourceUtils.getStringValue(activity, "transfer_dialog_button2"), View.VISIBLE);

				transferDialog.setPositiveListener(new ToolListClickListener(this));
				transferDialog.setRetryListener(new BookmarkClickListener(this));

				//隠蔽
				transferDialog.setSecondaryListener(new AccountTransferCancelListener(this));
				transferDialog.setPrimaryListener(new AccountTransferDialogListener(this));
				transferState = 1;
				ReceiptVerifier.sendLogAsync(activity, "Auth", "switchTransferCustomDialog", "UserAction", "Log", "Transfering");
			}
			break;

			// The buttons get their texts here, but View.GONE hides both.
			case 2: {
				//転移１
				transferDialog.setSize(300, 190);
				transferDialog.applyType(2);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt1"));

				transferDialog.setLeftButtonText(ResourceUtils.getStringValue(activity, "transfer_dialog_button3"), View.GONE);
				transferDialog.setRightButtonText(ResourceUtils.getStringValue(activity, "transfer_dialog_button4"), View.GONE);

				transferDialog.setPositiveListener(new ConfirmClickListener2(this));
				transferDialog.setRetryListener(new LoginButtonClickListener(this));

				//隠蔽
				transferDialog.setSecondaryListener(new AccountTransferCloseListener(this));
				transferDialog.setPrimaryListener(new ToolListOpenListener(this));
				transferState = 2;
			}
			break;

			case 3: {
				//転移２
				transferDialog.setSize(300, 250);
				transferDialog.applyType(1);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt2"));

				transferDialog.setNegativeListener(new AccountTransferDialogListener2(this));

				//隠蔽
				transferDialog.setSecondaryListener(new AccountTransferCloseListener2(this));
				transferState = 3;
			}
			break;

			// Input step; AccountSelectListener receives the confirmed input from the dialog's
			// text field.
			case 4: {
				//転移３
				transferDialog.setSize(300, 325);
				transferDialog.applyType(3);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt3"));
				transferDialog.setHintText(ResourceUtils.getStringValue(activity, "transfer_dialog_ps1"));
				transferDialog.setInputConfirmListener(new AccountSelectListener(this));

				//隠蔽
				transferDialog.setSecondaryListener(new AccountTransferCloseListener3(this));
				transferDialog.setPrimaryListener(new OpenIdLoginClickListener(this));
				transferState = 4;
			}
			break;

			// Shows the stored token as notice text and starts CountdownRunnable on a new
			// background thread, not on the UI thread.
			case 5: {
				//転移４
				transferDialog.setSize(300, 310);
				transferDialog.applyType(4);

				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt4"));
				transferDialog.setNoticeText(EncryptedPrefs.getToken(activity, true));

				transferDialog.setHintText(ResourceUtils.getStringValue(activity, "transfer_dialog_ps2"));//引継ぎ完了
				transferDialog.setPrimaryListener(new QueryOpenIdClickListener(this));
				//隠蔽
				transferDialog.setSecondaryListener(new TransferDialogCloseListener2(this));

				transferState = 5;

				new Thread(new CountdownRunnable(this)).start();
			}
			break;

			case 6: {
				//転移５
				transferDialog.setSize(300, 250);
				transferDialog.applyType(1);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt5"));

				transferDialog.setNegativeListener(new AccountTransferDismissListener(this));

				//隠蔽
				transferDialog.setSecondaryListener(new AccountTransferCloseListenerFour(this));
				transferState = 6;
			}
			break;

			case 7: {
				//転移６
				transferDialog.setSize(300, 210);
				transferDialog.applyType(1);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt6"));

				transferDialog.setNegativeListener(new TransferCloseListener(this));

				//隠蔽
				transferDialog.setSecondaryListener(new AccountTransferCloseListenerThree(this));
				transferState = 7;
			}
			break;

			// Shows the role id and level that parseGameRole stored, joined between two resource
			// strings.
			case 8: {
				//転移７
				transferDialog.setSize(300, 250);
				transferDialog.applyType(2);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));//転移
				transferDialog.setLeftButtonText(ResourceUtils.getStringValue(activity, "transfer_dialog_button6"), View.VISIBLE);
				transferDialog.setRightButtonText(ResourceUtils.getStringValue(activity, "transfer_dialog_button7"), View.VISIBLE);
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt7_1") + roleUserId + ResourceUtils.getStringValue(activity, "transfer_dialog_prompt7_2") + roleUserLevel);//表示RoleID

				transferDialog.setPositiveListener(new AccountMigrateClickListener(this));

				//隠蔽
				transferDialog.setRetryListener(new AccountTransferCloseListenerTwo(this));
				transferDialog.setSecondaryListener(new TransferCloseListener2(this));
				transferDialog.setPrimaryListener(new GiftClickListener(this));
				transferState = 8;
			}
			break;

			case 9: {
				//転移８
				transferDialog.setSize(300, 220);
				transferDialog.applyType(5);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt8"));

				transferDialog.setPrimaryListener(new GiftClickListenerTwo(this));

				//隠蔽
				transferDialog.setSecondaryListener(new TransferCloseListener3(this));
				transferState = 9;
			}
			break;

			case 10: {
				//転移９
				transferDialog.setSize(300, 200);
				transferDialog.applyType(5);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt9"));

				transferDialog.setPrimaryListener(new VipClickListener(this));
				//隠蔽
				transferDialog.setSecondaryListener(new TransferDialogCloseClick(this));
				transferState = 10;
			}
			break;

			case 11: {
				//転移１０
				transferDialog.setSize(300, 210);
				transferDialog.applyType(1);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt10"));

				transferDialog.setNegativeListener(new TransferDialogCloseListener3(this));

				//隠蔽
				transferDialog.setSecondaryListener(new TransferDialogCloseListener(this));
				transferState = 11;
			}
			break;

			// Both listeners receive the login bundle built by saveLoginResult for an
			// account-migrate login, so the result is reported only after the user closes this
			// dialog.
			case 12: {
				//プッシュ転移
				transferDialog.setSize(300, 170);
				transferDialog.setTextGravity(Gravity.CENTER);
				transferDialog.applyType(1);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));//転移
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt11"));

				transferDialog.setNegativeListener(new TransferSuccessListener(this, bundle));

				//隠蔽
				transferDialog.setSecondaryListener(new TransferSuccessButtonListener(this, bundle));
				transferState = 12;
			}
			break;

			// The error code is appended in brackets, as in the bind dialog modes.
			case 13: {
				//アカウント移行１
				transferDialog.setSize(300, 170);
				transferDialog.setTextGravity(Gravity.CENTER);
				transferDialog.applyType(1);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt12")+ '(' +code+ ')');
				transferDialog.setNegativeListener(new TransferDialogDismissListener(this));

				//隠蔽
				transferDialog.setSecondaryListener(new TransferDialogDismissClick(this));
				transferState = 13;
			}
			break;

			case 14: {
				//アカウント移行２
				transferDialog.setSize(300, 170);
				transferDialog.setTextGravity(Gravity.CENTER);
				transferDialog.applyType(1);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));//転移
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt16"));

				transferDialog.setNegativeListener(new AccountTransferCloseDialogListener(this));

				//隠蔽
				transferDialog.setSecondaryListener(new AccountTransferCloseButtonListener(this));
				transferState = 14;
			}
			break;

			case 15: {
				//アカウント移行３
				transferDialog.setSize(300, 170);
				transferDialog.setTextGravity(Gravity.CENTER);
				transferDialog.applyType(1);
				transferDialog.setTitleText(ResourceUtils.getStringValue(activity, "transfer_dialog_title"));//転移
				transferDialog.setMessageText(ResourceUtils.getStringValue(activity, "transfer_dialog_prompt17"));

				transferDialog.setNegativeListener(new TransferCloseClickListener(this));

				//隠蔽
				transferDialog.setSecondaryListener(new AccountTransferCloseListener4(this));
				transferState = 15;
			}
			break;

			default:
				break;
		}
	}

	/**
	 * Does nothing when loginDialog is null, as it is after onStop. Mode 0 shows a failure with
	 * the code in brackets; modes 1 and 2 are expired-login dialogs that cannot be dismissed from
	 * behind. The string argument is handed only to the mode 0 listeners. After configuring, any
	 * open bind or transfer dialog is closed with the same -26 / -35 reports as dismissAllDialogs.
	 */
	void showLoginDialog(int mode, int code, String bundle) {
		if (loginDialog == null) {
			return;
		}

		switch (mode) {
			case 0:
				//登入失敗
				loginDialog.setSize(300, 150);
				loginDialog.setTextGravity(Gravity.CENTER);
				loginDialog.applyType(1);
				loginDialog.setTitleText(ResourceUtils.getStringValue(activity, "login_fail_title"));
				loginDialog.setMessageText(ResourceUtils.getStringValue(activity, "login_fail")+ '(' +code+ ')');

				loginDialog.setNegativeListener(new ErrorDialogConfirmListener(this, bundle));

				//隠蔽
				loginDialog.setSecondaryListener(new ErrorDialogDismissClick(this, bundle));
				ReceiptVerifier.sendLogAsync(activity, "Auth", "showLoginCustomDialog", "UserAction", "Log", "login fail");
				break;

			case 1:
				//登入切れ繋留1(再登入ボタン)
				loginDialog.setSize(300, 170);
				loginDialog.setTextGravity(Gravity.CENTER);
				loginDialog.applyType(10);
				loginDialog.setDismissable(false);	//背面へ移行を出来ない

				loginDialog.setTitleText(ResourceUtils.getStringValue(activity, "np_login_expired_title"));
				loginDialog.setMessageText(ResourceUtils.getStringValue(activity, "np_login_expired"));
				loginDialog.setLeftButtonText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_button5"), 9);
				loginDialog.setRightButtonText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_button4"), 9);

				loginDialog.setPositiveListener(new OptionClickListener(this));
				//隠蔽
				loginDialog.setRetryListener(new RetryDialogClick(this));
				ReceiptVerifier.sendLogAsync(activity, "Auth", "showLoginCustomDialog", "UserAction", "Log", "login expired");
				break;

			case 2:
				//登入切れ繋留２
				loginDialog.setSize(300, 150);
				loginDialog.setTextGravity(Gravity.CENTER);
				loginDialog.applyType(10);
				loginDialog.setDismissable(false);	//背面へ移行を出来ない
				loginDialog.setTitleText(ResourceUtils.getStringValue(activity, "np_login_expired_title"));
				loginDialog.setMessageText(ResourceUtils.getStringValue(activity, "np_login_exit"));
				loginDialog.setLeftButtonText(ResourceUtils.getStringValue(activity, "np_login_back"), 9);
				loginDialog.setRightButtonText(ResourceUtils.getStringValue(activity, "bind_switch_dialog_button4"), 9);

				loginDialog.setPositiveListener(new RetryClickListener2(this));
				//隠蔽
				loginDialog.setRetryListener(new ExitClickListener(this));
				break;

			default:
				break;
		}

		//CS繋留
		if (bindSwitchDialog != null && bindSwitchDialog.isShowing()) {
			bindSwitchDialog.dismiss();
			dispatchLoginResult(loginTag, -26, "SwitchBindDialogClose", null);
		}
		//引継ぎ繋留
		if (transferDialog != null && transferDialog.isShowing()) {
			transferDialog.dismiss();

			transferState = 0;
			dispatchLoginResult(loginTag, -35, "AccountTransferDialogClose", null);
		}
	}

	/**
	 * Posts InformalLoginDialogRunnable with the login bundle to the UI thread; saveLoginResult
	 * uses it when the login finished after onStop.
	 */
	private void showDialogOnUi(final int type, Bundle dialogInfo)  {
		final Bundle infoBundle = dialogInfo;

		activity.runOnUiThread(new InformalLoginDialogRunnable(this, infoBundle));
	}

	// 维护公告
	private void handleMaintenance(int type, String title, String announcement) {
		// type = 0 表示不维护
		if(type == 0) {
			// Maintenance status 0 means the service is open, so login starts. Any other status
			// shows the title and announcement through MaintainDialogRunnable, and login does not
			// start.
			login(activity);
		}
		else
		{
			// An announcement that is the literal string "null" is replaced with "system error".
			if(announcement.compareTo("null") == 0)
			{
				showToast(title, "system error");
			}
			else {
				showToast(title, announcement);
			}
		}
	}

	// 权限申请的dialog，显示新的之前先关闭正在显示的
	private void showAlertFragment(int type, String title, String btn, String nbtn, PermissionDialog.PrimaryListener mPrimaryListener, PermissionDialog.SecondaryListener mSecondaryListener, int height) {
		// Closes any permission dialog still showing and builds a new one, so at most one is on
		// screen. Null listeners are not installed, which leaves the dialog's own default
		// listeners in place.
		int mode = type; //1 = permission
		if (permissionDialog != null) {
			if (permissionDialog.getDialog() != null && permissionDialog.getDialog().isShowing()) {
				permissionDialog.getDialog().dismiss();
			}
		}
		permissionDialog = null;
		permissionDialog = PermissionDialog.newInstance();
		permissionDialog.setHeight(height);
		permissionDialog.setMode(mode);
		permissionDialog.setMessage(title);
		permissionDialog.setPrimaryText(btn);
		permissionDialog.setSecondaryText(nbtn);

		if (mPrimaryListener != null) {
			permissionDialog.setPrimaryListener(mPrimaryListener);
		}

		if (mSecondaryListener != null) {
			permissionDialog.setSecondaryListener(mSecondaryListener);
		}

		permissionDialog.show(activity.getFragmentManager(), "dialog");
	}

	/**
	 * Builds the countdown text from the two numbers. With times nonzero, it is prompt13 + times +
	 * prompt14 + accc + prompt15; with times 0 and accc nonzero, the times part is dropped. With
	 * both 0, the transfer counts as finished: the stored time and token are cleared, the dialog
	 * switches to mode 6, and the prompt text is not updated. Does nothing when transferDialog is
	 * null.
	 */
	void updateTransferProgress(long times, long accc) {
		if (transferDialog != null) {
			String transferString = "";
			if (times != 0) {
				transferString = ResourceUtils.getStringValue(activity, "transfer_dialog_prompt13") + times + ResourceUtils.getStringValue(activity, "transfer_dialog_prompt14") + accc + ResourceUtils.getStringValue(activity, "transfer_dialog_prompt15");
			} else {
				if (accc != 0) {
					transferString = ResourceUtils.getStringValue(activity, "transfer_dialog_prompt13") + accc + ResourceUtils.getStringValue(activity, "transfer_dialog_prompt15");
				} else {
					//引継ぎ完了
					EncryptedPrefs.clearTimeAndToken(activity);//移转完毕后清空token记录资讯

					showTransferDialog(6, 0, null);
					transferNotified = false;
					return;
				}
			}
			transferDialog.setPromptText(transferString);
		}
	}

	/**
	 * Each overload below returns at once while HttpAuthClient.busy is set, so a request made
	 * during another one is dropped, not queued. Shorter overloads fill the missing arguments with
	 * "".
	 */
	final void sendRequest(RequestType cmd, String openid, String picUrl, String account, String password) {
		sendRequest(cmd, openid, picUrl, account, password, "", "");
	}

	/**
	 * The extra "" lands in the currentToken slot of the next overload, and this method's
	 * currentToken lands in idPrefix.
	 */
	private void sendRequest(RequestType type, String openid, String picUrl, String account, String password, String currentAccount, String currentToken) {
		if (HttpAuthClient.busy) {
			return;
		}
		sendRequest(type, openid, picUrl, account, password, currentAccount, "", currentToken);
	}

	final void sendRequest(RequestType cmd, String openid, String pictUrl, String account, String password, String currentAccount, String currentToken, String idPrefix) {
		if (HttpAuthClient.busy) {
			return;
		}
		sendRequest(cmd, openid, pictUrl, account, password, currentAccount, currentToken, idPrefix, "");
	}

	private void sendRequest(RequestType cmd, String openid, String pictUrl, String account, String password, String currentAccount, String currentToken, String idPrefix, String extraInfo) {
		if (HttpAuthClient.busy) {
			return;
		}
		sendRequest(cmd, openid, pictUrl, account, password, currentAccount, currentToken, idPrefix, extraInfo, "", "");
	}

	/**
	 * A guest login is not sent when the stored auth position is GOOGLE. Instead, the relogin
	 * dialog is created on the UI thread if loginDialog is null, or loginDialog is switched to its
	 * expired-login mode. This keeps a Google-bound device from quietly getting a new guest
	 * account.
	 */
	final void sendRequest(RequestType cmd, String openid, String pictUrl, String account, String password, String currentAccount, String currentToken, String idPrefix, String extraInfo, String appId, String appKey) {
		if (HttpAuthClient.busy) {
			return;
		}

		if (cmd == RequestType.GuestLogin) {
			if (EncryptedPrefs.getAuthPosition(activity, true).equalsIgnoreCase(PlayerDataKey.GOOGLE.toString())) {
				if (loginDialog == null) {
					activity.runOnUiThread(new VipDialogCreateRunnable(this));
				} else {
					showLoginDialog(1, 1, "");
				}

				return;
			}
			LogUploader.sendAsync(activity, "GuestLogin", "aldaTiaApiConnection", "Local AuthPosition = " + EncryptedPrefs.getAuthPosition(activity, true), "Log", "訪客登入");
		}

		authClient.authenticate(activity, cmd, openid, pictUrl, account, password, currentAccount, currentToken, idPrefix, extraInfo, appId, appKey);
	}

	/**
	 * Called after a successful Google sign-in; GamePlayerCallback receives the current Games
	 * player.
	 */
	void onGoogleConnected(GoogleSignInAccount googleSignInAccount) {
		Log.d("NPGameLog", "onConnected(): connected to Google APIs");

		//play game sign in
		googleGamesClient = Games.getPlayersClient(activity, googleSignInAccount);
		googleGamesClient.getCurrentPlayer().addOnCompleteListener(new GamePlayerCallback(this));
	}

	// 將儲存的資料全部紀錄
	void saveLoginResult(String object, int commandType) {
		// Parses a login response, saves the account for the given command, reports the result and
		// fires the login events. getString throws for a missing key, so a response without
		// Account, Token, NPGameUID or NPUID ends in the catch block: nothing is saved and no
		// callback is made.
		try {
			JSONObject dataObj = new JSONObject(object);

			String account = dataObj.getString("Account");
			String pwd = "";
			// The password is read only for a guest login. getString throws rather than returning
			// null, so a guest response without Password also ends in the catch block.
			if (commandType == RequestType.GuestLogin.getCode() && dataObj.getString("Password") != null) {
				pwd = dataObj.getString("Password");
			}
			String token = dataObj.getString("Token");
			// The new token is cached in HttpAuthClient before any saving, so later requests use
			// it even if saving fails.
			HttpAuthClient.cachedKey = token;
			String gameUid = dataObj.getString("NPGameUID");
			Log.d("NPGameLog","gameUID : "+gameUid);
			String uid = dataObj.getString("NPUID");

			String bindingChannel = "";
			boolean isBindingGoogle = false;
			boolean isBindingFb = false;
			// The binding list is scanned for "GooglePlay" and "FB". The raw JSON is kept as
			// bindingChannel only when GooglePlay is present. For example, ["FB"] sets isBindingFb
			// and leaves bindingChannel "", while ["GooglePlay","FB"] sets both flags and keeps
			// the string.
			if (!dataObj.isNull("BindingOpenIDArray")) {
				bindingChannel = dataObj.getString("BindingOpenIDArray");

				JSONArray bindingObj = new JSONArray(bindingChannel);
				for (int index = 0; index < bindingObj.length(); index++) {
					if (bindingObj.getString(index).compareTo("GooglePlay")==0) {
						isBindingGoogle = true;
					}
					if (bindingObj.getString(index).compareTo("FB")==0) {
						isBindingFb = true;
					}
				}
				if (!isBindingGoogle) {
					bindingChannel = "";
				}
			}

			switch (commandType) {
				// Google switch: clears every stored account, token and Facebook record and logs
				// out of Facebook, so only the new Google account remains. A restart failure is
				// only logged.
				case 9: { // switch login
					Log.d("NPGameLog", "switch save OpenID");
					EncryptedPrefs.clearAccount(activity);
					EncryptedPrefs.clearTimeAndToken(activity);//清除存储token资讯
					EncryptedPrefs.clearFacebookAccount(activity);
					logOutFacebook();
					EncryptedPrefs.saveAccount(activity, openIdAccount, PlayerDataKey.GOOGLE.toString(), uid, gameUid, account, pwd, bindingChannel, openIdExtra);
					if (!EncryptedPrefs.hasAuthPosition(activity)) {
						Log.d("NPGameLog", "save local data fail");
					}
					try {
						if (applyRestart) {
							restartApp();
						}
					} catch (Exception e) {
						Log.d("NPGameLog", "Exception switch restart fail");
						Log.i("AuthClient", e.toString());
					}
				}
				break;
				// Quick (QA) login: the transfer time and token are cleared only when a different
				// account was stored. The old record is cleared only when a password came back.
				// This banner is not kept in welcomeBanner, so onDestroy does not remove it.
				case 8: // quick login
				{
					Log.d("NPGameLog", "QALogin save Guest");
					if (EncryptedPrefs.getAccount(activity, false).compareTo("") != 0 && EncryptedPrefs.getAccount(activity, false).length() != 0) {
						if (account.compareTo(EncryptedPrefs.getAccount(activity, true)) != 0) {
							EncryptedPrefs.clearTimeAndToken(activity);//清除存储token资讯
						}
					}
					if (pwd.compareTo("") != 0) {
						EncryptedPrefs.clearAccount(activity);
					}
					EncryptedPrefs.saveAccount(activity, "", PlayerDataKey.ALDATIA.toString(), uid, gameUid, account, pwd, bindingChannel, "");
					if (!EncryptedPrefs.hasFullAccount(activity)) {
						Log.d("NPGameLog", "save local data fail");
					}
					WelcomeBanner quickBanner = WelcomeBanner.create(activity, account);
					quickBanner.show();
				}
				break;
				// Guest login: same saving rules as the quick login, but the banner is kept so
				// onDestroy can remove it.
				case 1: // guest login
				{
					Log.d("NPGameLog", "save Guest");
					// 清除傳遞的時間
					if (EncryptedPrefs.getAccount(activity, false).compareTo("") != 0 && EncryptedPrefs.getAccount(activity, false).length() != 0) {
						if (account.compareTo(EncryptedPrefs.getAccount(activity, true)) != 0) {
							EncryptedPrefs.clearTimeAndToken(activity);//清除存储token资讯
						}
					}
					if (pwd.compareTo("") != 0) {
						EncryptedPrefs.clearAccount(activity);
					}
					EncryptedPrefs.saveAccount(activity, "", PlayerDataKey.ALDATIA.toString(), uid, gameUid, account, pwd, bindingChannel, "");
					if (!EncryptedPrefs.hasFullAccount(activity)) {
						Log.d("NPGameLog", "save local data fail");
					}
					welcomeBanner = WelcomeBanner.create(activity, account);
					welcomeBanner.show();
				}
				break;
				// Account migrate: clears everything like a switch, but never restarts; the result
				// is reported later through transfer dialog mode 12.
				case 10: { // AccountMigrate login
					Log.d("NPGameLog", "AccountMigrateLogin save OpenID");
					EncryptedPrefs.clearAccount(activity);
					EncryptedPrefs.clearTimeAndToken(activity);//清除存储token资讯
					EncryptedPrefs.clearFacebookAccount(activity);
					logOutFacebook();
					EncryptedPrefs.saveAccount(activity, openIdAccount, PlayerDataKey.GOOGLE.toString(), uid, gameUid, account, pwd, bindingChannel, openIdExtra);
					if (!EncryptedPrefs.hasAuthPosition(activity)) {
						Log.d("NPGameLog", "save local data fail");
					}
				}
				break;
				// Binding keeps the stored transfer time and token and saves bindAccount as the
				// open id.
				case 3: // Binding
				{
					Log.d("NPGameLog", "bind save OpenID");
					EncryptedPrefs.clearAccount(activity);
					EncryptedPrefs.saveAccount(activity, bindAccount, PlayerDataKey.GOOGLE.toString(), uid, gameUid, account, pwd, bindingChannel, openIdExtra);
					if (!EncryptedPrefs.hasAuthPosition(activity)) {
						Log.d("NPGameLog", "save local data fail");
					}
				}
				break;
				// Google login: the transfer time and token are cleared only when a different open
				// id was stored before.
				case 0: // google login
				{
					Log.d("NPGameLog", "save OpenID");
					if (EncryptedPrefs.getOpenId(activity, false).compareTo("") != 0 && EncryptedPrefs.getOpenId(activity, false).length() != 0) {
						if (openIdAccount.compareTo(EncryptedPrefs.getOpenId(activity, true)) != 0) {
							EncryptedPrefs.clearTimeAndToken(activity);//清除存储token资讯
						}
					}
					EncryptedPrefs.clearAccount(activity);
					EncryptedPrefs.saveAccount(activity, openIdAccount, PlayerDataKey.GOOGLE.toString(), uid, gameUid, account, pwd, bindingChannel, openIdExtra);

					Log.d("NPGameLog", "into bd dialog");
					// The birthday gift dialog is offered once per calendar month: it is skipped
					// when the stored gift year and month equal today's. Calendar.MONTH counts
					// from 0, hence the +1, so a MONTH value of 2 is stored as "3".
					if (!(EncryptedPrefs.getOpenId(activity, false).compareTo("") == 0 || EncryptedPrefs.getOpenId(activity, false).length() == 0)){
						Calendar ca = Calendar.getInstance();
						int year = ca.get(Calendar.YEAR);//年份
						int month = ca.get(Calendar.MONTH) + 1;//月份
						String currentYear = Integer.toString(year), currentMonth = Integer.toString(month);
						Log.i("NPGameLog", year + " - " + month + " Local : " + currentYear + " - " + currentMonth);
						if (EncryptedPrefs.getBirthGiftYear(activity, true).equals(currentYear)
								&& EncryptedPrefs.getBirthGiftMonth(activity, true).equals(currentMonth)) {
							Log.i("NPGameLog", "Birth gift dialog not show ");
						} else {
							// getInstance() returns this same object; orientation comes from
							// initBannerSize, and its value picks a portrait or a landscape
							// dialog.
							if (orientation == 1) {
								//直的ReSize
								getInstance().showBirthdayDialog(activity, BirthdayGiftDialog.PORTRAIT, new BirthGiftDialogCallback(this));
							} else if (orientation == 0) {
								//横的ReSize
								getInstance().showBirthdayDialog(activity, BirthdayGiftDialog.LANDSCAPE, new BirthGiftListener(this));
							}
						}
					}

					if (!EncryptedPrefs.hasAuthPosition(activity)) {
						Log.d("NPGameLog", "save local data fail");
					}
				}
				break;
				default:
					break;
			}

			// callback of login result
			Bundle bundle = new Bundle();
			// The reported bundle always carries the game uid, the token and the two binding
			// flags.
			bundle.putString(PlayerDataKey.NPGameUid.toString(), gameUid);
			bundle.putString(PlayerDataKey.TOKEN.toString(), token);
			bundle.putBoolean(PlayerDataKey.IsGooglePlayBinding.toString(), isBindingGoogle);
			bundle.putBoolean(PlayerDataKey.IsFacebookBinding.toString(), isBindingFb);
			// Migrate results wait for transfer mode 12, switch results use googleSwitchTag with
			// status 25, and binding uses status 24. Other logins report status 1, and then ask
			// for tool-list state when refreshOnLogin is set.
			if (commandType == RequestType.AccountMigrateLogin.getCode()) {
				showTransferDialog(12, 0, bundle);
			} else if (commandType == RequestType.SwitchOpenID.getCode()) {
				dispatchLoginResult(googleSwitchTag, 25, "switch account successful", bundle);
			} else if (commandType == RequestType.BindingOpenID.getCode()) {
				dispatchLoginResult(loginTag, 24, "binding successful", bundle);
			} else {
				// A result that arrives after onStop goes to showDialogOnUi instead of the
				// callback.
				if (pendingStart && isOnStop) {
					// callback after stopping
					showDialogOnUi(0, bundle);
				} else {
					dispatchLoginResult(loginTag, 1, "sign in successful", bundle);
					Log.d("NPGameLog","authCommandType == "+commandType);
					if(refreshOnLogin)
					{
						startHttpClient();
					}
				}
			}
			// Both flags are cleared after every parsed result, so the after-stop routing applies
			// to one login only.
			pendingStart = false;
			isOnStop = false;

			// 埋點
			if (AldaTiaClient.adjustMode) {
				// In adjust mode the login event goes through sendAdjustLogin, otherwise through
				// sendEvent; sendAdjustEvent below then runs in both cases.
				Log.i("NPGameLog", "isAdjust");
				sendAdjustLogin("GAME_LOGIN", gameUid);
			}else {
				sendEvent("GAME_LOGIN", gameUid);
			}
			sendAdjustEvent(gameUid);

			// 开启 Live Function
			if (liveStatus == 1 && !sendLiveNotify) {
				// Only the first login with LiveStatus 1 creates a session; sendLiveNotify blocks
				// a second one until release clears it.
				sendLiveNotify = true;
				stubSession = StubController.create(activity);
			}

		} catch (Exception e) {
			Log.d("NPGameLog", "Exception");
			Log.i("NPGameLog" ,e.toString());
			ReceiptVerifier.sendLogAsync(activity, "Facebook_Login", "aldaTiaApiConnection", "Local AuthPosition = " + EncryptedPrefs.getAuthPosition(activity, true),  "Log",  e.toString());
		}
	}

	/**
	 * Reads BirthdayText1 to 9 from ResultObj.Obj. Some keys are renamed for the dialog (3 to
	 * GiftTitle, 6 to copy, 7 to Gift, 8 to Checknotshow, 9 to GiftName). Any missing key or bad
	 * JSON makes callBack get -100 "Data read error" instead of a dialog.
	 */
	void parseBirthdayGift(String dataStr, final int gift, final int status, final BirthdayGiftDialog.GiftResultListener callBack) {
		try {
			JSONObject obj = new JSONObject(dataStr);
			JSONObject objResult = obj.getJSONObject("ResultObj");
			JSONObject object = objResult.getJSONObject("Obj");

			Bundle bundle = new Bundle();
			bundle.putString("BirthdayText1", object.getString("BirthdayText1"));
			bundle.putString("BirthdayText2", object.getString("BirthdayText2"));
			bundle.putString("GiftTitle", object.getString("BirthdayText3"));
			bundle.putString("BirthdayText4", object.getString("BirthdayText4"));
			bundle.putString("BirthdayText5", object.getString("BirthdayText5"));
			bundle.putString("copy", object.getString("BirthdayText6"));
			bundle.putString("Gift", object.getString("BirthdayText7"));
			bundle.putString("Checknotshow", object.getString("BirthdayText8"));
			bundle.putString("GiftName", object.getString("BirthdayText9"));
			final Bundle bundleValue = bundle;
			activity.runOnUiThread(new BirthdayGiftDialogRunnable(this, callBack, bundleValue, status));
		} catch (Exception e) {
			Log.i("VIPClient", e.toString());

			callBack.onResult(-100, "Data read error");
		}
	}


	/**
	 * Takes the texts from the first element of Data; an empty array or a missing key gives -100
	 * through callBack.
	 */
	void parseSurveyData(String dataStr, final int gift, final int status, final VipSurveyDialog.ResultListener callBack) {
		try {
			JSONObject object = new JSONObject(dataStr);
			JSONArray dataArray = object.getJSONArray("Data");

			Bundle bundle = new Bundle();
			bundle.putString("firstTitle", dataArray.getJSONObject(0).getString("BigTitle"));//標題
			bundle.putString("verificationBtnTxt", dataArray.getJSONObject(0).getString("ButtonText1"));//填寫按鈕
			bundle.putString("checkBoxTxt", dataArray.getJSONObject(0).getString("CheckText"));//不再顯示今日
			bundle.putString("imageURL", dataArray.getJSONObject(0).getString("EventBNUrl"));//圖片網址
			bundle.putString("webURL", dataArray.getJSONObject(0).getString("WebURL"));//開啟網頁網址

			final Bundle bundleValue = bundle;
			activity.runOnUiThread(new GoldVipDialogRunnable(this, callBack, bundleValue, status));
		} catch (Exception e) {
			Log.i("VIPClient", e.toString());
			callBack.onResult(-100, "Data read error");
		}
	}

	/**
	 * With a callback set, the result is forwarded at once. Otherwise it is buffered: the first
	 * bundle is stored as-is, even null, and later non-empty bundles are merged key by key.
	 * Status, description and type are overwritten each time, so the last result wins. For
	 * example, a status 1 bundle with a uid followed by status 24 with binding flags leaves one
	 * merged bundle and status 24.
	 */
	void dispatchLoginResult(String type, int status, String desc, Bundle wholeAccountDict) {
		if (loginCallback !=null) {
			loginCallback.onLoginResult(type, status, desc, wholeAccountDict);
		} else {
			if (SharedValues.pendingBundle == null)
			{
				SharedValues.pendingBundle = wholeAccountDict;
			} else if (wholeAccountDict != null && !wholeAccountDict.isEmpty()) {
				// The two binding flags are copied as booleans and every other key as a string,
				// matching the types saveLoginResult puts in.
				Set<String> keyset = wholeAccountDict.keySet();
				for (String key : keyset) {
					if(key.compareTo(PlayerDataKey.IsGooglePlayBinding.toString()) == 0
							|| key.compareTo(PlayerDataKey.IsFacebookBinding.toString()) == 0) {
						SharedValues.pendingBundle.putBoolean(key, wholeAccountDict.getBoolean(key));
					} else {
						SharedValues.pendingBundle.putString(key, wholeAccountDict.getString(key));
					}
				}
			}

			// The description goes into pendingTag and the type into pendingText; setLoginCallback
			// replays them in that order, and nothing in this class clears them after the replay.
			SharedValues.pendingCode = status;
			SharedValues.pendingTag = desc;
			SharedValues.pendingText = type;
		}
	}

	/**
	 * Returns if the membership dialog is already showing. An empty URL argument falls back to the
	 * static memberUrl. PostLoginClick receives the new version for the agree button, and
	 * ErrorClickListener handles cancel.
	 */
	private void showMembershipDialog(String privacyStr, Bundle bundleValue, String version)  {
		//会员条款
		Log.d("NPGameLog", "showMemberShipAlertDialog");
		if (membershipDialog != null && membershipDialog.getDialog() != null && membershipDialog.getDialog().isShowing()) {
			return;
		}
		membershipDialog = MembershipDialog.newInstance();
		membershipDialog.setIconDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), ResourceUtils.getDrawableId(activity, "shield"))));
		if (privacyStr.equals("") || privacyStr.length() == 0) {
			membershipDialog.setMemberUrl(AldaTiaClient.memberUrl);
		} else {
			membershipDialog.setMemberUrl(privacyStr);
		}
		membershipDialog.setDialogTitle(ResourceUtils.getStringValue(activity, "np_membership_dialog_title"));
		membershipDialog.setToastText(ResourceUtils.getStringValue(activity, "np_membership_dialog_toast"));
		membershipDialog.setLeftText(ResourceUtils.getStringValue(activity, "np_membership_dialog_btn2"));
		membershipDialog.setRightText(ResourceUtils.getStringValue(activity, "np_membership_dialog_btn1"));

		// 同意加入会员
		membershipDialog.setLeftListener(new PostLoginClick(this, version));

		// 取消加入会员
		membershipDialog.setRightListener(new ErrorClickListener(this));
		membershipDialog.show(activity.getFragmentManager(), "dialog");
	}

	/**
	 * Returns if the dialog is already showing. parseMaintenance passes memberUrl as PrivacyUrl
	 * and privacyUrl as privacyStr, so the "service" link points at the member URL and the
	 * "privacy" link at the privacy URL. Html.fromHtml turns both anchors into link spans inside
	 * the message.
	 */
	private void showPrivacyDialog(String privacyStr, String PrivacyUrl, Bundle bundleValue, String version) {
		if (privacyDialog != null && privacyDialog.getDialog() != null && privacyDialog.getDialog().isShowing()) {
			return;
		}
		String messageResult = ResourceUtils.getStringValue(activity, "np_privacy_dialog_content1") + "<a href=\"" + PrivacyUrl + "\">" + ResourceUtils.getStringValue(activity, "np_privacy_service") + "</a>" + ResourceUtils.getStringValue(activity, "np_privacy_dialog_content2") + "<a href=\"" + privacyStr + "\">" + ResourceUtils.getStringValue(activity, "np_privacy_privacy") + "</a>" + ResourceUtils.getStringValue(activity, "np_privacy_dialog_content3");
		privacyDialog = PrivacyDialog.newInstance();
		privacyDialog.setIconDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), ResourceUtils.getDrawableId(activity, "np_privacy"))));
		privacyDialog.setCheckDrawables(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), ResourceUtils.getDrawableId(activity, "vipcheckbox"))), new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), ResourceUtils.getDrawableId(activity, "vipcheckbox_tick"))));
		privacyDialog.setMessage(Html.fromHtml(messageResult));
		privacyDialog.setPrivateTitle(ResourceUtils.getStringValue(activity, "np_private_dialog_title"));
		privacyDialog.setPrivateContent(ResourceUtils.getStringValue(activity, "np_private_dialog_content"));
		privacyDialog.setPrivateCheckText(ResourceUtils.getStringValue(activity, "np_private_dialog_checkbox"));
		privacyDialog.setLeftText(ResourceUtils.getStringValue(activity, "np_provicy_dialog_btn2"));
		privacyDialog.setRightText(ResourceUtils.getStringValue(activity, "np_provicy_dialog_btn1"));
		privacyDialog.setResultListener(new ChoiceResultListener(this, version));
		privacyDialog.setLeftListener(new ProvicyClickListener(this));
		privacyDialog.show(activity.getFragmentManager(), "dialog");
	}

	/**
	 * Class.forName both loads and initialises the class. Catching ClassNotFoundException and
	 * NoClassDefFoundError lets the billing and push-topic paths be skipped when those modules are
	 * not in the app.
	 */
	private boolean isClassAvailable(String className) {
		boolean isAvailable=false;
		try {
			Class.forName(className);
			isAvailable=true;
		} catch (ClassNotFoundException e) {
			Log.d("ClassNotFound", className+" "+e.toString());
		} catch (NoClassDefFoundError e) {
			Log.d("NoClassDef", className+" "+e.toString());
		}
		return isAvailable;
	}

	//埋點
	private void sendAdjustEvent(String userId) {
		// Sends the stored attribution data once. When is_first_launch prints as "true" in any
		// case, it tracks EventAFInfo with media source, site id and partner ("" when missing),
		// the raw JSON and the uid, then clears the stored data. Bad JSON is only logged and the
		// data is kept.
		try {
			String npafInfo = EncryptedPrefs.getNpafInfo(activity, true);
			if (!npafInfo.equals("")) {
				JSONObject npafObject = new JSONObject(npafInfo);

				if (npafObject.has("is_first_launch") && npafObject.get("is_first_launch").toString().equalsIgnoreCase("true")) {
					EventTracker adjust = new EventTracker(activity);
					Bundle bundle = new Bundle();
					String mediaSource = "";
					String af_siteid = "";
					String af_prt = "";
					if (npafObject.has("media_source")) {
						mediaSource = npafObject.getString("media_source");
					}
					if (npafObject.has("af_siteid")) {
						af_siteid = npafObject.getString("af_siteid");
					}
					if (npafObject.has("af_prt")) {
						af_prt = npafObject.getString("af_prt");
					}
					bundle.putString("MediaSource", mediaSource);
					bundle.putString("SiteID", af_siteid);
					bundle.putString("Partner", af_prt);
					bundle.putString("Data", npafInfo);
					bundle.putString("UID", userId);
					adjust.trackEventWithBundle("EventAFInfo", bundle);
					EncryptedPrefs.clearNpafInfo(activity);
				}
			}
		} catch (Exception e) {
			Log.d("NPGameLog","eventAppinfo Exception : "+e.toString());
		}
	}

	//------bind

	void saveOpenIdLogin(String dataStr, int commandType) {
		// Handles Facebook login, binding and switch responses the way saveLoginResult handles the
		// others. Unlike there, the raw binding list is saved even when it lacks GooglePlay. A
		// missing key or a non-numeric Status ends in the catch block with nothing reported.
		try {

			DebugLog.info("NPGameLog", "Data = " + dataStr);
			JSONObject dataObj = new JSONObject(dataStr);

			int resultStatus = Integer.parseInt(dataObj.getString("Status"));
			String account = dataObj.getString("Account");
			String uid = dataObj.getString("NPUID");
			String gameUid = dataObj.getString("NPGameUID");
			Log.d("NPGameLog","gameUID : "+gameUid);
			String token = dataObj.getString("Token");
			HttpAuthClient.cachedKey = token;

			String bindingChannel = "";
			boolean isBindingGoogle = false;
			boolean isBindingFb = false;
			if (!dataObj.isNull("BindingOpenIDArray")) {
				bindingChannel = dataObj.getString("BindingOpenIDArray");

				JSONArray bindingObj = new JSONArray(bindingChannel);
				for (int index = 0; index < bindingObj.length(); index++) {
					if (bindingObj.getString(index).compareTo("GooglePlay")==0) {
						isBindingGoogle = true;
					}
					if (bindingObj.getString(index).compareTo("FB")==0) {
						isBindingFb = true;
					}
				}
			}

			Bundle bundle = new Bundle();
			bundle.putString(PlayerDataKey.NPGameUid.toString(), gameUid);
			bundle.putString(PlayerDataKey.TOKEN.toString(), token);
			bundle.putBoolean(PlayerDataKey.IsGooglePlayBinding.toString(), isBindingGoogle);
			bundle.putBoolean(PlayerDataKey.IsFacebookBinding.toString(), isBindingFb);

			switch (commandType) {
				case 15: // Facebook Binding
				{
					// The callback runs before the Facebook account is saved, so the caller is
					// told of the binding even if saving fails.
					dispatchLoginResult(loginTag, 24, "binding successful", bundle);

					//save
					EncryptedPrefs.saveFacebookAccount(activity, facebookAccount, facebookToken, uid, gameUid, account, "true", bindingChannel);

					if (birthdayDialog != null) {
						birthdayDialog.dismiss();
					}
					activity.runOnUiThread(new BindPromptToastRunnable(this));
				}
				break;
				// A Facebook switch signs out of Google and wipes all stored accounts before
				// saving, then reports status 25 under fbSwitchTag.
				case 16: // Facebook Switch
				{
					if (isSignedIn()) {
						signOut();
					}
					EncryptedPrefs.clearAccount(activity);
					EncryptedPrefs.clearTimeAndToken(activity);
					EncryptedPrefs.clearFacebookAccount(activity);
					EncryptedPrefs.saveFacebookAccount(activity, facebookAccount, facebookToken, uid, gameUid, account, "true", bindingChannel);
					dispatchLoginResult(fbSwitchTag, 25, "switch account successful", bundle);
					if (birthdayDialog != null) {
						birthdayDialog.dismiss();
					}
				}
				break;
				// The banner text is facebookToken, which login fills from the stored Facebook
				// name.
				case 17: // Facebook Login
				{
					dispatchLoginResult(loginTag, 1, "aldatia sign in successful", bundle);
					EncryptedPrefs.saveFacebookAccount(activity, facebookAccount, facebookToken, uid, gameUid, account, "true", bindingChannel);

					startHttpClient();

					welcomeBanner = WelcomeBanner.create(activity, facebookToken);
					welcomeBanner.show();
				}
				break;
				default:
					break;
			}

			if (AldaTiaClient.adjustMode) {
				Log.i("NPGameLog", "isAdjust");
				sendAdjustLogin("GAME_LOGIN", gameUid);
			}else {
				sendEvent("GAME_LOGIN", gameUid);
			}
			sendAdjustEvent(gameUid);
		} catch (Exception e) {
			Log.i("AuthClient", e.toString());
		}
	}

	/**
	 * Copies the first object of each page array (Page1 to Page6) into one flat bundle for the
	 * survey dialog, and keeps AreaCode and AgeRange as raw JSON strings. Any missing array or key
	 * gives -100 through callBack.
	 */
	void parseSurveyPages(String dataStr, final int gift, final int status, final VipSurveyDialog.ResultListener callBack) {
		try {
			JSONObject object = new JSONObject(dataStr);
			JSONArray pageArray1 = object.getJSONArray("Page1");
			JSONArray pageArray2 = object.getJSONArray("Page2");
			JSONArray pageArray3 = object.getJSONArray("Page3");
			JSONArray pageArray4 = object.getJSONArray("Page4");
			JSONArray pageArray5 = object.getJSONArray("Page5");
			JSONArray pageArray6 = object.getJSONArray("Page6");
			JSONArray pageArrayCode = object.getJSONArray("AreaCode");
			JSONArray pageArrayRange = object.getJSONArray("AgeRange");

			Bundle bundle = new Bundle();
			bundle.putString("areaCode", pageArrayCode.toString());//區碼陣列
			bundle.putString("ageRange", pageArrayRange.toString());//下拉式選單選項陣列
			bundle.putString("firstTitle", pageArray1.getJSONObject(0).getString("BigTitle"));//標題
			bundle.putString("verificationBtnTxt", pageArray1.getJSONObject(0).getString("ButtonText1"));//填寫按鈕
			bundle.putString("imageURL", pageArray1.getJSONObject(0).getString("EventBNUrl"));//圖片網址
			bundle.putString("checkBoxTxt", pageArray1.getJSONObject(0).getString("CheckText"));//當日不再顯示
			bundle.putString("secondTitle", pageArray2.getJSONObject(0).getString("BigTitle"));//標題
			bundle.putString("secondContentTitle", pageArray2.getJSONObject(0).getString("MainTitle"));
			bundle.putString("secondPhoneTitle", pageArray2.getJSONObject(0).getString("SubTitle1"));
			bundle.putString("phoneBtnTxt", pageArray2.getJSONObject(0).getString("ButtonText1_1"));
			bundle.putString("secondSmsTitle", pageArray2.getJSONObject(0).getString("SubTitle2"));
			bundle.putString("verificationPhoneBtnTxt", pageArray2.getJSONObject(0).getString("ButtonText2_1"));
			bundle.putString("TextBox_Placeholder1",pageArray2.getJSONObject(0).getString("TextBox_Placeholder1"));
			bundle.putString("TextBox_Placeholder2",pageArray2.getJSONObject(0).getString("TextBox_Placeholder2"));
			bundle.putString("ButtonText3",pageArray2.getJSONObject(0).getString("ButtonText3"));
			bundle.putString("ButtonText2_2",pageArray2.getJSONObject(0).getString("ButtonText2_2"));
			bundle.putString("ButtonText2_3",pageArray2.getJSONObject(0).getString("ButtonText2_3"));
			bundle.putString("ButtonText1_3",pageArray2.getJSONObject(0).getString("ButtonText1_3"));
			// thirdContentTitle is written twice, so the dialog receives MainTitle;
			// fourthContentTitle below works the same way.
			bundle.putString("thirdContentTitle", pageArray3.getJSONObject(0).getString("BigTitle"));//標題
			bundle.putString("thirdContentTitle", pageArray3.getJSONObject(0).getString("MainTitle"));
			bundle.putString("thirdLineHint", pageArray3.getJSONObject(0).getString("TextBox_Placeholder1"));
			bundle.putString("thirdLineRemind", pageArray3.getJSONObject(0).getString("SubTitle1"));
			bundle.putString("thirdRemainTitle", pageArray3.getJSONObject(0).getString("SubTitle2"));
			bundle.putString("thirdRemainTxt", pageArray3.getJSONObject(0).getString("Note"));
			bundle.putString("sendDataBtnTxt", pageArray3.getJSONObject(0).getString("ButtonText1"));
			bundle.putString("CommunicationSoftWare", pageArray3.getJSONObject(0).getString("CommunicationSoftWare"));
			bundle.putString("fourthContentTitle", pageArray4.getJSONObject(0).getString("BigTitle"));//標題
			bundle.putString("fourthContentTitle", pageArray4.getJSONObject(0).getString("MainTitle"));
			bundle.putString("fourthGiftTxt", pageArray4.getJSONObject(0).getString("SubTitle1"));
			bundle.putString("fourthCloseBtnTxt", pageArray4.getJSONObject(0).getString("ButtonText1"));
			bundle.putString("EventBNUrl", pageArray4.getJSONObject(0).getString("EventBNUrl"));
			bundle.putString("GiftName", pageArray4.getJSONObject(0).getString("GiftName"));
			bundle.putString("fifthContentTitle", pageArray5.getJSONObject(0).getString("BigTitle"));//標題
			bundle.putString("fifthMailTxt", pageArray5.getJSONObject(0).getString("CommunicationSoftWare"));
			bundle.putString("fifthNicknameTxt",pageArray5.getJSONObject(0).getString("MainTitle"));
			bundle.putString("fifthBirthTxt",pageArray5.getJSONObject(0).getString("SubTitle1"));
			bundle.putString("fifthMrCbxTxt",pageArray5.getJSONObject(0).getString("ButtonText1_1"));
			bundle.putString("fifthMissCbxTxt",pageArray5.getJSONObject(0).getString("ButtonText1_2"));
			bundle.putString("fifthAgeAboveSpnTxt",pageArray5.getJSONObject(0).getString("ButtonText1_3"));
			bundle.putString("fifthAgeTxt",pageArray5.getJSONObject(0).getString("SubTitle2"));
			bundle.putString("fifthMonthTxt",pageArray5.getJSONObject(0).getString("ButtonText2_1"));
			bundle.putString("fifthDayTxt",pageArray5.getJSONObject(0).getString("ButtonText2_2"));
			bundle.putString("fifthAgeBelowSpnTxt",pageArray5.getJSONObject(0).getString("ButtonText2_3"));
			bundle.putString("fifthCheckTxt",pageArray5.getJSONObject(0).getString("CheckText"));
			bundle.putString("fifthBindinggift_1",pageArray5.getJSONObject(0).getString("TextBox_Placeholder1"));
			bundle.putString("fifthBindinggift_2",pageArray5.getJSONObject(0).getString("TextBox_Placeholder2"));
			bundle.putString("fifthPrivacyPermission_1",pageArray5.getJSONObject(0).getString("ButtonText3_1"));
			bundle.putString("fifthPrivacyPermission_2",pageArray5.getJSONObject(0).getString("ButtonText3_2"));
			bundle.putString("fifthPrivacyPermission_3",pageArray5.getJSONObject(0).getString("ButtonText3_3"));
			bundle.putString("fifthPrivacyPermission_4",pageArray5.getJSONObject(0).getString("ButtonText3_4"));
			bundle.putString("fifthPrivacyPermission_5",pageArray5.getJSONObject(0).getString("ButtonText3_5"));
			bundle.putString("sixthContentTitle", pageArray6.getJSONObject(0).getString("BigTitle"));//標題
			bundle.putString("sixthCaptionTxt_1", pageArray6.getJSONObject(0).getString("MainTitle"));
			bundle.putString("sixthCaptionTxt_2", pageArray6.getJSONObject(0).getString("SubTitle1"));
			bundle.putString("sixthGiftTxt", pageArray6.getJSONObject(0).getString("ButtonText1"));
			bundle.putString("sixthLineTxt", pageArray6.getJSONObject(0).getString("SubTitle2"));
			bundle.putString("sixthCopyBtn", pageArray6.getJSONObject(0).getString("ButtonText2"));
			final Bundle bundleValue = bundle;

			activity.runOnUiThread(new VipDialogRunnable(this, callBack, bundleValue, status));
		} catch (Exception e) {
			Log.i("VIPClient", e.toString());
			callBack.onResult(-100, "Data read error");
		}
	}

	/**
	 * Always refreshes cachedToken. Only in adjust mode does it register AdjustLoginCallback and
	 * ask EventTracker for the tracker id; the callback gets the event tag and uid.
	 */
	private void sendAdjustLogin(String eventTag, String uid) {
		cachedToken = EncryptedPrefs.getToken(activity, true);
		if (adjustMode) {
			new EventTracker(activity).setIdListener(new AdjustLoginCallback(this, eventTag, uid));
			EventTracker.refreshAdjustId();
		}
	}

	public static void setToolListEnabled(boolean enabled) {
		AldaTiaClient.toolListEnabled = enabled;
	}

	/**
	 * Returns 1 when the stored binding list contains moveType, 0 when the list is empty or lacks
	 * it, and -1 when the stored text is not a JSON array. For example, ["GooglePlay","FB"] with
	 * "FB" gives 1.
	 */
	int checkGoogleBindingLocal(String moveType) {
		if (EncryptedPrefs.getBindingChannel(activity, false).compareTo("") == 0 || EncryptedPrefs.getBindingChannel(activity, false).length() == 0) {
			return 0;
		}
		
		String bingingSymbol = EncryptedPrefs.getBindingChannel(activity, true);
		try {
			JSONArray bindingObj = new JSONArray(bingingSymbol);
			for (int index = 0; index < bindingObj.length(); index++) {
				if (bindingObj.getString(index).compareTo(moveType)==0) {
					return 1;
				}
			}
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Creates the object on the first call and returns the same one afterwards; there is no
	 * locking around the creation.
	 */
	public static AldaTiaClient getInstance()
	{
		Log.i("NPGameLog", "getInstance()");

		if(instance == null) {
			instance = new AldaTiaClient();
		}

		return instance;
	}

	//Helmet
	void parseMaintenance(String dataStr, int commandType) {
		// Reads the first MaintainStatus entry and stores the URLs, version, log level and live
		// status, then builds maintainInfo for the later steps. The rest of the startup chain
		// continues only through checkPermissions here, unless a dialog below returns first.
		try {
			DebugLog.debug("NPGameLog", "Helmet = " + dataStr);
			JSONObject obj = new JSONObject(dataStr);
			JSONObject resultObj = obj.getJSONObject("ResultObj");
			JSONArray dataArray = resultObj.getJSONObject("Obj").getJSONArray("MaintainStatus");

			JSONObject maintainObj = dataArray.getJSONObject(0);
			String appId = maintainObj.getString("Appid");
			int maintainType = maintainObj.getInt("MaintainType");
			int maintainStatus = maintainObj.getInt("MaintainStatus");
			String maintainTitle = maintainObj.getString("MaintainTitle");
			String maintainAnnouncement = maintainObj.getString("MaintainAnnouncement");
			sdkLogLevel = Integer.valueOf(maintainObj.getString("SDKLog"));
			int privacySwitch = maintainObj.getInt("PrivacySwitch");
			privacyUrl = maintainObj.getString("PrivacyURL");
			memberUrl = maintainObj.getString("MemberURL");
			memberUpdateUrl = maintainObj.getString("MemberUpdateURL");
			memberVersion = maintainObj.getString("MemberVersion");
			maintainInfo = null;
			maintainInfo = new Bundle();
			maintainInfo.putInt("MaintainStatus", maintainStatus);
			maintainInfo.putString("MaintainTitle", maintainTitle);
			maintainInfo.putString("MaintainAnnouncement", maintainAnnouncement);

			liveStatus = maintainObj.getInt("LiveStatus");

			// If the user has not yet accepted privacy and PrivacySwitch is 1, the privacy dialog
			// is shown and the chain stops here. If the user has accepted and the membership
			// version went up, the membership dialog is shown instead. In every other case,
			// including privacy not accepted with the switch off, the flow goes to
			// checkPermissions.
			if (isFirstSignOnlyGoogle()) {
				if (privacySwitch == 1) {
					showPrivacyDialog(privacyUrl, memberUrl, maintainInfo, memberVersion);
					return;
				}
			} else {
				if (isVersionChanged()) {
					showMembershipDialog(memberUpdateUrl, maintainInfo, memberVersion);
					return;
				}
			}
			checkPermissions();

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("AuthClient", e.toString());
		}
	}


	/**
	 * "INIT" tracks EventInit, and "GAME_LOGIN" tracks EventGameLogin with an empty ServerID and
	 * the uid; any other tag is only logged. Errors while tracking a login are sent to the remote
	 * log.
	 */
	void sendEvent(String tagName, String uid) {
		EventTracker adjust = new EventTracker(activity);

		Bundle bundle = new Bundle();
		if (tagName.equals("INIT")) {
			adjust.trackSimpleEvent("EventInit");
		} else if (tagName.equals("GAME_LOGIN")) {
			try {
				bundle.putString("ServerID", "");
				bundle.putString("UID", uid);
				adjust.trackEventWithBundle("EventGameLogin", bundle);
			} catch (Exception e) {
				ReceiptVerifier.sendLogAsync(activity, "EVENT_Login_error", "aldaTiaApiConnection", "Local AuthPosition = " + EncryptedPrefs.getAuthPosition(activity, true), "Log", e.toString());
			}
		}
		Log.d("NPGameLog","EVENT_NAME = "+tagName);
	}

	/**
	 * GameRoleInfo is a JSON string inside the response, so it is parsed a second time before the
	 * role id and level are read; then transfer mode 8 shows them.
	 */
	void parseGameRole(String dataStr)  {
		try {
			JSONObject object = new JSONObject(dataStr);
			String roleInfo = object.getString("GameRoleInfo");
			JSONObject roleObject = new JSONObject(roleInfo);

			roleUserId = roleObject.getString("userID");
			roleUserLevel = roleObject.getString("userLevel");

			showTransferDialog(8, 0, null);
		} catch (Exception e) {
			Log.i("NPGameLog", e.toString());
		}
	}

	void parseToolListData(String dataStr, final int status) {
		try {
			// The cache budget is an eighth of the maximum heap in kilobytes; for a 256 MB heap
			// that is 262144 / 8 = 32768.
			if (imageCache == null) {
				int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
				int cacheSize = maxMemory / 8;
				imageCache = new BitmapCache(this,cacheSize);
			}

			JSONObject obj = new JSONObject(dataStr);

			// toolListItems is not created here; showToolListInternal does that, and a null list
			// throws into the catch block.
			int isPopup = obj.getInt("Status");

			JSONArray dataArray = obj.getJSONArray("Data");

			// index counts only the items that are kept, so it matches each item's position among
			// those added by this call. For example, statuses [1, 0, 1] give indexes 0 and 1.
			int index = 0;
			imageJsonArray = null;
			imageJsonArray = new JSONArray();

			for (int i = 0; i < dataArray.length(); i++) {
				Announcement toollist = new Announcement();
				JSONObject adObject = dataArray.getJSONObject(i);

				// Status 0 hides an item entirely, before any of its fields are read.
				int status1 = adObject.getInt("Status");
				if (status1 == 0) {
					// hide album
					continue;
				}

				toollist.setGroupId(adObject.getInt("ID"));
				toollist.setContent(adObject.getString("Bookmark"));
				toollist.setPriority(adObject.getInt("Status"));
				toollist.setAuthor(adObject.getString("Memo"));
				String logdate = adObject.getString("Logdate");
				toollist.setSender(logdate);
				String bkType = adObject.getString("Type");
				toollist.setCategory(bkType);
				toollist.setSource(adObject.getString("WebViewURL"));

				Log.d("memohttp", "Memo" + adObject.getString("Memo"));
				if (i == 0) {
					memoText = adObject.getString("Memo");
				}

				String tabR = "", tab = "";//tab 是未按之前的图片；tabR是按了之后换的图片

				// Picks the bundled drawable names used when an image URL is null; "9sGroup" and
				// "VIP" items also record their Logdate in the static fields.
				if (bkType.compareTo("Banner") == 0) {
					tab = "tab1";
					tabR = "tab1r";
				} else if (bkType.compareTo("9sGroup") == 0) {
					tab = "tab2";
					tabR = "tab2r";
					groupLogDate = logdate;
					Log.i("abc", "9sGroup logdate = " + groupLogDate);
				} else if (bkType.compareTo("Account") == 0) {
					tab = "tab3";
					tabR = "tab3r";
				} else if (bkType.compareTo("9sCs") == 0) {
					tab = "tab4";
					tabR = "tab4r";
				} else if (bkType.compareTo("VIP") == 0) {
					tab = "tab5";
					tabR = "tab5r";
					vipLogDate = logdate;
					Log.i("abc", "9sVIP logdate = " + vipLogDate);
				}


				Bitmap pressedBitmap = null;

				// release image
				if (adObject.isNull("PicUrlRelease")) {
					// No release URL: the date field is set to "" and the bundled drawable is
					// shown instead of a download.
					Log.d("NPGameLog", "toollist loading localdata PicUrlRelease");
					toollist.setDate("");

					Bitmap decodeResource = BitmapFactory.decodeResource(activity.getResources(), ResourceUtils.getDrawableId(activity, tab));
					toollist.setImage(decodeResource);
				} else {
					// An uncached URL is queued for download with type 0, and a cached one is used
					// at once; the URL is stored on the item either way.
					if (imageCache.get(adObject.getString("PicUrlRelease")) == null) {
						toollist.setDate(adObject.getString("PicUrlRelease"));
						JSONObject adImgObject = new JSONObject();
						adImgObject.put("ImageIndex", index);
						adImgObject.put("ImageType", 0);
						adImgObject.put("ImageUrl", adObject.getString("PicUrlRelease"));
						imageJsonArray.put(adImgObject);

					} else {
						Log.i("AuthClient1", "mImageLruCache PicUrlRelease");
						toollist.setDate(adObject.getString("PicUrlRelease"));
						pressedBitmap = imageCache.get(adObject.getString("PicUrlRelease"));
						toollist.setImage(pressedBitmap);
					}
				}

				// pressed image
				if (adObject.isNull("PicUrlPressed")) {
					// The pressed image follows the same rules with type 1 and the thumbnail slot.
					Log.d("NPGameLog", "toollist loading localdata PicUrlPressed");
					toollist.setSubtitle("");
					Bitmap decodeResource = BitmapFactory.decodeResource(activity.getResources(), ResourceUtils.getDrawableId(activity, tabR));
					toollist.setThumbnail(decodeResource);
				} else {
					if (imageCache.get(adObject.getString("PicUrlPressed")) == null) {
						toollist.setSubtitle(adObject.getString("PicUrlPressed"));
						JSONObject adImgObject = new JSONObject();
						adImgObject.put("ImageIndex", index);
						adImgObject.put("ImageType", 1);
						adImgObject.put("ImageUrl", adObject.getString("PicUrlPressed"));
						imageJsonArray.put(adImgObject);
					} else {
						Log.i("AuthClient1", "mImageLruCache PicUrlPressed");
						toollist.setSubtitle(adObject.getString("PicUrlPressed"));
						pressedBitmap = imageCache.get(adObject.getString("PicUrlPressed"));
						toollist.setThumbnail(pressedBitmap);
					}
				}

				AldaTiaClient.toolListItems.add(toollist);
				index++;
			}


			// When any image was queued, only the downloads start, through the loader with
			// BookmarkImageHandler as its listener. The list is not opened here in that case.
			// Opening it directly happens only when every image was bundled or cached.
			if (imageJsonArray.length() > 0) {
				Log.i("AuthClient1", "imageJsonArray " + imageJsonArray.length());
				for (int i = 0; i < imageJsonArray.length(); i++) {
					JSONObject adImageObject = imageJsonArray.getJSONObject(i);
					int index1 = adImageObject.getInt("ImageIndex");
					int type = adImageObject.getInt("ImageType");
					String imgUrl = adImageObject.getString("ImageUrl");
					imageLoader.loadBitmap(index1, type, imgUrl);
					DebugLog.info("NPGameLog", "i  "+i);
				}
			} else {
				// openToolList opens NPToolListActivity and clears the flag; without it,
				// showToolList shows the floating list on the UI thread.
				if (openToolList) {
					if (toolListProgress != null) {
						if (toolListProgress.isShowing()) {
							toolListProgress.dismiss();
						}
					}
					Intent intent = new Intent(activity, NPToolListActivity.class);
					activity.startActivity(intent);
					openToolList = false;
				} else {
					// no image need to load
					showToolList();
				}
				// BannerStatus 1 also opens the class named for "Toollist" in EXTRA_TOOLLIST_MAP,
				// with launchExtras and the enter/exit animations. If that class is missing,
				// toolListClass keeps its previous value.
				if (bannerStatus == 1) {
					try {
						toolListClass = Class.forName(EXTRA_TOOLLIST_MAP.get("Toollist"));
					} catch (ClassNotFoundException e) {
						Log.d("intentClass", "intentClass null");
						e.printStackTrace();
					}

					Intent intent = new Intent(activity, toolListClass);

					if (launchExtras != null) {
						intent.putExtras(launchExtras);
					}
					activity.startActivity(intent);

					activity.overridePendingTransition(ResourceUtils.getAnimId(activity, "anim_enter"), ResourceUtils.getAnimId(activity, "anim_out"));
				}

			}

		} catch (Exception e) {
			// Any failure hides the progress dialog and clears openToolList, so a later request
			// can open the list again.
			if (toolListProgress != null) {
				if (toolListProgress.isShowing()) {
					toolListProgress.dismiss();
				}
			}
			openToolList = false;
			e.printStackTrace();
			Log.i("NPGameLog", e.toString());
		}
	}

	/**
	 * Despite the name, this posts MaintainDialogRunnable with the title and message to the UI
	 * thread.
	 */
	private void showToast(String title, String message) {
		activity.runOnUiThread(new MaintainDialogRunnable(this, title, message));
	}

	/**
	 * Returns the account and password through resultCallback, the password under the key
	 * "PassWord". A missing key, or a null resultCallback, only logs.
	 */
	void parseWebAccountLogin(String dataStr) {
		try {
			JSONObject obj = new JSONObject(dataStr);
			String account = obj.getString("Account");
			String password = obj.getString("Password");
			Bundle bundle = new Bundle();
			bundle.putString("Account", account);
			bundle.putString("PassWord", password);
			resultCallback.onResult(1, "GetWebAccountLogin Success", bundle);
		} catch (Exception e) {
			Log.d("NPGameLog", e.toString());
		}
	}

	final void parseToolListState(String dataStr, int status) {
		try {
			// Uses only the first Data entry. The getString calls whose results are dropped still
			// throw when a key is missing, so the whole state is rejected then.
			JSONObject stateObj = new JSONObject(dataStr).getJSONArray("Data").getJSONObject(0);
			stateObj.getString("Color");
			int toolListStatus = stateObj.getInt("Status");
			stateObj.getString("ToolListVersion");
			stateObj.getString("AppID");
			stateObj.getString("PackageName");
			stateObj.getString("OSType");
			stateObj.getString("Language");
			stateObj.getString("PicUrl");
			// These three values stay as they were when parsing fails, because each is assigned
			// only after the keys before it were read.
			bannerStatus = stateObj.getInt("BannerStatus");
			showVipModal = stateObj.getInt("ShowVIPModal");
			showVvipModal = stateObj.getInt("ShowVVIPModal");
			Log.d("BannerStatus", "BannerStatus = " + bannerStatus);
			if (!stateObj.isNull("TimeZone")) {
				stateObj.getInt("TimeZone");
			}
			JSONObject functionObj;
			// Only the first FunctionName object is read; a flag of 1 adds the name, and these
			// names are the keys of EXTRA_TOOLLIST_MAP.
			if (!stateObj.isNull("FunctionName")) {
				functionObj = stateObj.getJSONArray("FunctionName").getJSONObject(0);
			} else {
				functionObj = null;
			}
			if (functionObj != null) {
				Log.d("NPGameLog", "JSONObject = " + functionObj);
				functionNames = null;
				functionNames = new ArrayList<>();
				if (functionObj.getInt("Toollist") == 1) {
					functionNames.add("Toollist");
				}
				if (functionObj.getInt("Chatroom") == 1) {
					functionNames.add("Chatroom");
				}
				Log.d("NPGameLog", "toollistFunctionList = " + functionNames);
			}
			Log.d("NPGameLog", "ToolList status = " + toolListStatus);
			// An enabled tool list goes on to a VIP query; through the 8-argument overload, the
			// game uid lands in the currentToken slot.
			if (toolListStatus == 1) {
				sendRequest(RequestType.QueryVIP, "", "", "", "", "", EncryptedPrefs.getGameUid(activity, true), "");
			}
		} catch (Exception e) {
			Log.i("AuthClient", e.toString());
		}
	}

	/**
	 * A stored language wins. Otherwise the language from initApplication is used, or 0 when it is
	 * still negative. A stored non-numeric value throws NumberFormatException out of npOnCreate.
	 * setLanguage switches the push topic, and subscribeTopic then subscribes to the same topic
	 * again.
	 */
	private void initLanguage(Activity activity) {
		Log.d("NPGameLog", "nLanguage = " + language);
		int languageId;
		if (EncryptedPrefs.getLanguage(activity, false).compareTo("") != 0 && EncryptedPrefs.getLanguage(activity, false).length() != 0) {
			Log.d("NPGameLog", "init local language");
			setLanguage(Integer.parseInt(EncryptedPrefs.getLanguage(activity, true)));
			languageId = Integer.parseInt(EncryptedPrefs.getLanguage(activity, true));
		} else {
			Log.d("NPGameLog", "init language = " + language);
			if (language < 0) {
				language = defaultLanguage;
			}
			setLanguage(language);
			languageId = language;
		}
		subscribeTopic(languageId);
	}

	//----------------accountTransfer

	void requestTransferToken(String uid) {
		// Through the 7-argument overload, the uid argument ends up in the idPrefix slot, and the
		// stored uid goes in currentAccount.
		sendRequest(RequestType.TransferTokenQuery, EncryptedPrefs.getOpenId(activity, true), "GooglePlay", "", "", EncryptedPrefs.getUid(activity, true), uid);
	}

	/**
	 * Saves the current time in milliseconds with the token; getAccountTransferToken later
	 * measures the token's age from this time. DelayedActionTask then runs on the UI thread.
	 */
	final void saveTransferToken(String dataStr, final int status) {
		try {
			JSONObject obj = new JSONObject(dataStr);
			String transferToken = obj.getString("AccountTransferToken");

			// Wall-clock time; moving the device clock changes how old the token appears.
			long times = System.currentTimeMillis();

			EncryptedPrefs.saveTimeAndToken(activity, String.valueOf(times), transferToken);

			activity.runOnUiThread(new DelayedActionTask(this));
		} catch (Exception e) {
			Log.i("NPGameLog", e.toString());
		}
	}

	/**
	 * Creates the floating list and the item list on first use. A new load is started only when
	 * the list is not already showing; then the count and items are reset, the two bitmaps are
	 * decoded again and the bookmark data is requested. A list that is already showing is left
	 * alone.
	 */
	final void showToolListInternal(String dataStr, int status) {
		try {
			if (toolListDialog == null) {
				toolListDialog = FloatingToolList.getInstance3();
			}

			if (toolListItems == null) {
				toolListItems = new ArrayList<>();
			}

			Log.d("npToolList", "npToolList.isShowing() = " + toolListDialog.isShowing());
			if (!toolListDialog.isShowing()) {

				AldaTiaClient.toolListCount = 0;
				// removeAll with the list itself as argument empties it.
				AldaTiaClient.toolListItems.removeAll(AldaTiaClient.toolListItems);
				bannerBitmap = null;
				popupBitmap = null;
				bannerBitmap = BitmapFactory.decodeResource(activity.getResources(), ResourceUtils.getDrawableId(activity, "button_banana_close"));

				popupBitmap = BitmapFactory.decodeResource(activity.getResources(), ResourceUtils.getDrawableId(activity, "monkeypopup"));

				loadToolList();
			}

		} catch (Exception e) {
			Log.i("NPGameLog", e.toString());
			if (toolListProgress != null) {
				if (toolListProgress.isShowing()) {
					toolListProgress.dismiss();
				}
			}
			openToolList = false;
		}
	}

	/**
	 * True only when the launch intent has categories and every one of them is LAUNCHER. For
	 * example, {LAUNCHER, DEFAULT} gives false, and no categories at all also gives false.
	 */
	private boolean isLauncherActivity(Activity activity) {

		Set<String> categories = activity.getIntent().getCategories();

		if (categories != null) {
			for (String item : categories.toArray(new String[categories.size()])) {
				if (!item.equals("android.intent.category.LAUNCHER")) {
					Log.i("NPGameLog", activity.getLocalClassName() + " is not Launcher");
					return false;
				}
			}
		} else {
			Log.i("NPGameLog", activity.getLocalClassName() + " categories = null");
			return false;
		}

		return true;
	}

	/**
	 * With no main activity path configured, the launcher-category test decides; otherwise only an
	 * exact class-name match counts.
	 */
	final boolean isMainActivity(Activity activity) {
		if (mainActivityPath.compareTo("") == 0 || mainActivityPath.length() == 0) {
			if (!isLauncherActivity(activity)) {
				return false;
			}
		} else {
			if (!isMainActivityClass(activity)){
				return false;
			}
		}
		return true;
	}

	private boolean isMainActivityClass(Activity activity) {
		Log.i("NPGameLog", "mainActivityFullPath = " + activity.getClass().getName());
		Log.i("NPGameLog", "isMainActivity = " + activity.getClass().getName().compareTo(mainActivityPath));

		if (activity.getClass().getName().compareTo(mainActivityPath) == 0) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Sends BindingOpenID only when bindAccount, bindPassword, the stored account and the stored
	 * uid are all non-empty. bindAccount goes in as the open id, bindPassword in the picUrl slot,
	 * and the uid as currentAccount. Otherwise it reports -21.
	 */
	final void bindAccount() {
		if (bindAccount.compareTo("") != 0 && bindPassword.compareTo("") != 0 && EncryptedPrefs.getAccount(activity, false).compareTo("") != 0 && EncryptedPrefs.getUid(activity, false).compareTo("") != 0) {
			sendRequest(RequestType.BindingOpenID, bindAccount, bindPassword, EncryptedPrefs.getAccount(activity, true), "", EncryptedPrefs.getUid(activity, true), "");
		} else {
			dispatchLoginResult(loginTag, -21, "綁定錯誤", null);
		}
	}

	/**
	 * 登入
	 */
	final void login(Activity activity) {
		// Nothing is sent before npOnCreate has set initialized. Without a QA query, the stored
		// state picks the path in this order: a first launch, a stored Facebook open id, a GOOGLE
		// auth position, and finally a stored ALDATIA guest account. Any other stored position
		// ends the call with no request and no callback.
		EncryptedPrefs.logAllData(activity);

		stopped = false;

		Log.i("NPGameLog", "Login Start");

		if (initialized) {
			RequestType query_type;
			String account;
			String pw;
			if (getQueryFromIntent().compareTo("") == 0 && getQueryFromIntent().length() <= 0) {
				// A first launch tries a silent Google sign-in when the Play store app is
				// installed, and a guest login otherwise.
				if (isFirstSign()) {
					Log.d("NPGameLog", "isFirstSign - after");
					if (isGooglePlayInstalled()) {
						signInSilently();
						return;
					}
					sendRequest(RequestType.GuestLogin, "", "", "", "");
					return;
				}
				Log.i("NPGameLog", "is not first sign");
				// Facebook logins pass the Facebook app id and stored open id in the appId and
				// appKey slots of the 11-argument overload.
				if (EncryptedPrefs.getFbOpenId(this.activity, false).compareTo("") != 0 && EncryptedPrefs.getFbOpenId(this.activity, false).length() != 0) {
					facebookAppId = ResourceUtils.getStringValue(this.activity, "facebook_app_id");
					facebookAccount = EncryptedPrefs.getFbOpenId(this.activity, true);
					facebookToken = EncryptedPrefs.getFbName(this.activity, true);
					sendRequest(RequestType.FBLogin, "", "", "", "", "", "", "", "", facebookAppId, facebookAccount);
					return;
				}
				if (EncryptedPrefs.getAuthPosition(activity, true).compareTo(PlayerDataKey.GOOGLE.toString()) == 0) {
					if (isGooglePlayInstalled()) {
						signInSilently();
						return;
					}
					sendRequest(RequestType.GuestLogin, "", "", "", "");
					return;
				}
				if (EncryptedPrefs.getAuthPosition(activity, true).compareTo(PlayerDataKey.ALDATIA.toString()) != 0) {
					Log.d("test", "AuthPosition = "+EncryptedPrefs.getAuthPosition(activity, true));
					return;
				}
				query_type = RequestType.GuestLogin;	//訪客登入
				account = EncryptedPrefs.getAccount(activity, true);
				pw = EncryptedPrefs.getPassword(activity, true);
			} else {
				Log.i("NPGameLog", "QALogin from test");
				// The query is split at "_": "abc_123" gives account "abc" and password "123". A
				// query without an underscore has no second part, and result[1] throws
				// ArrayIndexOutOfBoundsException, which nothing in this method catches.
				String result[] = getQueryFromIntent().split("_");
				account = result[0];
				pw = result[1];
				if (account.compareTo("") == 0 && account.length() == 0 && pw.compareTo("") == 0 && pw.length() == 0) {
					this.activity.runOnUiThread(new QaLoginFailToast(this));

					return;
				}
				query_type = RequestType.QALogin;	//QA用登入
			}

			sendRequest(query_type, "", "", account, pw);
		} else {
			Log.d("NPGameLog","not init");
		}

	}

	/**
	 * Without network it reports -500 and closes the open dialogs. While the loading, relogin or
	 * startup dialog is showing, it does nothing. Otherwise it starts the event and maintenance
	 * chain. It uses authClient, so npOnCreate must come first.
	 */
	final void checkNetworkAndInit(Activity activity) {
		if (!authClient.isNetworkAvailable()) {
			dispatchLoginResult(loginTag, -500, "Network error", null);
			dismissAllDialogs();
			return;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			return;
		}
		if (reloginDialog != null && reloginDialog.isShowing()) {
			return;
		}
		if (startupDialog == null || !startupDialog.isShowing()) {
			initSdkEvents();
		}
	}

	/**
	 * Looks through the installed packages for either Play store package name. A missing store is
	 * also reported to the remote log, and login then falls back to a guest login.
	 */
	final boolean isGooglePlayInstalled() {
		PackageManager pm = activity.getApplication().getPackageManager();
		List<PackageInfo> apps = pm.getInstalledPackages( 0 );

		boolean googleMarketAppInstalled = false;

		Iterator<PackageInfo> i = apps.iterator();
		while( i.hasNext() ) {
			PackageInfo pi = (PackageInfo)i.next();

			if(pi.packageName.equals("com.google.market")|| pi.packageName.equals("com.android.vending")){
				googleMarketAppInstalled = true;
				break;
			}
		}
		if (googleMarketAppInstalled)
		{
			Log.i("NPGameLog", "GooglePlayApp exist");
			return true;
		} else {
			LogUploader.sendAsync(activity, "Google Auth", "checkGooglePlayAppInstalled", "", "Log", "GooglePlayApp not exist");
			Log.i("NPGameLog", "GooglePlayApp not exist");
			return false;
		}
	}

	//Request toolList information
	private void loadToolList() {
		// Requests bookmark data for the tool list; a missing client is only logged.
		if(authClient != null)
		{
			authClient.fetchToolListBookmark();
		}
		else
		{
			Log.i("NPGameLog", "authhttpclient null");
		}
	}

	/**
	 * loginDialog is set to null after dismissal, so showLoginDialog stays inactive until it is
	 * set again. The privacy dialog is dropped only if it was showing, and a live session is
	 * stopped but not released.
	 */
	final void onStop(Activity activity) {
		Log.i("NPGameLog", "isOnStop = true");
		isOnStop = true;
		stopped = true;
		Log.d("NPGameLog", "onStop(): disconnecting");

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		if(loginDialog != null && loginDialog.isShowing())
		{
			loginDialog.dismiss();
			loginDialog = null;
		}

		if (privacyDialog != null && privacyDialog.getDialog() != null && privacyDialog.getDialog().isShowing()) {
			privacyDialog.getDialog().dismiss();
			privacyDialog = null;
		}

		if (stubSession != null) {
			stubSession.stop();
		}
	}

	//start Tool list
	private void startHttpClient() {
		// Requests the tool-list state after a successful login.
		if(authClient != null) {
			authClient.fetchToolListState();
		} else {
			Log.i("NPGameLog", "authhttpclient null");
		}
	}

	final void unregisterActivity(Activity activity) {
		// activityList is a synchronized list kept in registration order; registerActivity
		// appends, this removes the given instance, and getTopActivity returns the last one.
		activityList.remove(activity);
		Log.d("NPGameLog", "activityList:size:" + activityList.size());
	}

	private void createAuthHttpClient() {

		// All the create...HttpClient methods share one HttpAuthClient; whichever runs first
		// creates it, and each then installs one listener for its response kind.
		if(authClient == null)
		{
			authClient = new HttpAuthClient(activity);
		}

		authClient.setLoginListener(new LoginErrorHandler(this));
	}

	// 註冊activity
	final void registerActivity(Activity activity) {
		activityList.add(activity);
		Log.d("NPGameLog", "activityList:size:"+activityList.size());
	}

	private void createGuestHttpClient() {

		if(authClient == null)
		{
			authClient = new HttpAuthClient(activity);
		}

		authClient.setToolListStateListener(new ToolListResultHandler(this));
	}

	private void createImageLoader() {
		if (imageLoader == null) {
			// The loader is created once; its listener is installed again on each call.
			imageLoader = new ImageLoader(10);
		}
		imageLoader.setListener(new BookmarkImageHandler(this));
	}

	private void createMaintainHttpClient() {
		if (authClient == null) {
			authClient = new HttpAuthClient(activity);
		}
		authClient.setHelmetListener(new LogoutResultHandler(this));
	}

	private void createSwitchBindingHttpClient() {
		Log.e("NPGameLog", "createSwitchBindingHttpClient");
		if (authClient == null) {
			authClient = new HttpAuthClient(activity);
		}
		authClient.setOpenIdListener(new BindingResultListener(this));
	}

	private void createFacebookHttpClient() {
		if (authClient == null) {
			authClient = new HttpAuthClient(activity);
		}
		authClient.setFbListener(new BindingResultHandler(this));
	}

	private void createTransferHttpClient() {
		Log.e("NPGameLog", "createTransferHttpClient");
		if (authClient == null) {
			authClient = new HttpAuthClient(activity);
		}
		authClient.setAccountMigrateListener(new TransferHttpListener(this));
	}

	private void createAccountHttpClient() {
		if (authClient == null) {
			authClient = new HttpAuthClient(activity);
		}
		authClient.setWebAccountListener(new LoginErrorListener(this));
	}

	private void createVipHttpClient() {

		if(authClient == null)
		{
			authClient = new HttpAuthClient(activity);
		}

		authClient.setVipListener(new LoginResultListener(this));
	}

	final Activity getTopActivity() {
		// The most recently registered activity still in the list, or null when none is
		// registered.
		if (activityList != null && !activityList.isEmpty()) {
			return activityList.get(activityList.size() - 1);
		}
		return null;
	}

	final void logOutFacebook() {
		// Logs out only when a non-empty Facebook access token exists.
		if (isFacebookLoggedIn()) {
			Log.i("TAG_FB", "isLoggedIn() = "+isFacebookLoggedIn());
			LoginManager.getInstance().logOut();
		}
	}

	private void loadGoogleAppId() {
		try
		{
			// A missing "app_id" resource is only logged, and googleAppId stays "".
			googleAppId = ResourceUtils.getStringValue(activity, "app_id");
			Log.i("NPGameLog", "google app_id = "+ googleAppId);
		}
		catch(Exception e)
		{
			Log.d("NPGameLog", "Exception : "+e.toString());
		}
	}

	private void initSdkEvents() {
		if (adjustMode) {
			sendEvent("INIT", "");
			Log.i("NPGameLog", "isAdjust event init");
		} else {
			sendEvent("INIT", "");
		}
		// Language ids 1 to 4 map to their language tags; any other id, including -1, asks for
		// "en-US". The maintenance status fetched here leads into parseMaintenance.
		String languageString = "en-US";
		switch(language)
		{
			case 0:
			default:
				languageString = "en-US";
				break;
			case 1:
				languageString = "zh-TW";
				break;
			case 2:
				languageString = "zh-CN";
				break;
			case 3:
				languageString = "ko-KR";
				break;
			case 4:
				languageString = "ja-JP";
				break;
		}

		// 播放INIT後向server詢問
		authClient.fetchMaintainStatus(languageString);
	}

	public String getLocaleString(Context context) {
		try {
			String cc;
			if (Build.VERSION.SDK_INT >= 24) {
				LocaleList locales = context.getResources().getConfiguration().getLocales();
				cc = locales.get(0).toString();
			} else {
				Locale locale = context.getResources().getConfiguration().locale;
				cc = locale.toString();
			}

			// The first system locale is URL-encoded; for example "zh_TW" stays as-is, and a "#"
			// in a script tag becomes "%23". Any exception gives "en_US".
			return URLEncoder.encode(cc, "UTF-8");
		} catch (Exception e) {
			return "en_US";
		}
	}

	/**
	 * Applies the language to the current activity; with no activity yet, settingLanguage returns
	 * without storing it.
	 */
	public void setLanguage(int language) {
		settingLanguage(activity, language);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("NPGameLog", "onActivityResult");
		if (requestCode == signInRequestCode) {
			Log.d("NPGameLog", "resultCode = " + resultCode);
			// A null result Intent is ignored, so no fallback login is started.
			if (data == null) {
				Log.d("NPError", "RC_SIGN_IN onActivityResult Intent data is null ");
				return;
			}
			// On success the account is taken from the result task. An ApiException disconnects
			// the Games client and shows the error dialog on the UI thread.
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			if (result != null && result.isSuccess()) {
				// Signed in successfully
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

				try {
					onGoogleConnected(task.getResult(ApiException.class));
				} catch (ApiException e) {
					LogUploader.sendAsync(activity, "Google Auth", "onActivityResult", "", "Exception", e.toString());

					onDisconnected();
					activity.runOnUiThread(new ErrorDialogRunnable(this));
				}
			} else {
				Log.d("NPGameLog", "!=RESULT_OK");
				// A cancellation that was marked beforehand is swallowed once.
				if (isCancel) {
					isCancel = false;
					return;
				}
				// During an account switch with the GOOGLE position stored, the sign-in screen is
				// launched again, so the user stays there until a sign-in succeeds or the switch
				// is cancelled.
				if (isSwitching) {
					if (EncryptedPrefs.getAuthPosition(activity, true).compareTo(PlayerDataKey.GOOGLE.toString()) == 0) {
						startGoogleSignIn();
					} else {
						isSwitching = false;
					}
					return;
				}
				// signOut only starts an asynchronous sign-out, so the silent sign-in starts
				// without waiting for it. Without a signed-in account, a failed sign-in falls back
				// to a guest login.
				if (isSignedIn()) {
					LogUploader.sendAsync(activity, "Google Auth", "onActivityResult", "", "Log", "是登入狀態但登入失敗，登出在呼叫google登入");
					Log.w("NPGameLog", "是登入狀態但登入失敗");
					signOut();
					signInSilently();
				} else {
					Log.w("NPGameLog", "登入取消OR失敗後快速註冊");
					sendRequest(RequestType.GuestLogin, "", "", "", "");
				}
			}
		} else if (isClassAvailable("com.aldatia.niceplaygb.AldaTiaGBillingV3") && requestCode == AldaTiaGBillingV3.REQUEST_CODE) {
			// The class check comes first in the condition, so AldaTiaGBillingV3 is only touched
			// when that module is present. Code 1 takes its message from RESPONSE_DATA instead of
			// RETURN_MESSAGE, and the result goes to StubBridge.
			try {
				int code = data.getExtras().getInt(AldaTiaGBillingV3.RETURN_CODE);
				String msg = data.getExtras().getString(AldaTiaGBillingV3.RETURN_MESSAGE);
				if (code == 1) {
					msg = data.getExtras().getString(AldaTiaGBillingV3.RESPONSE_DATA);
				}
				Log.d("NPGameLog", "GBillingLive_REQUEST" + " code : " + code + " message : " + msg);
				StubBridge.getInstance().dispatch(code, msg);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			throw null;
		}
	}

	public void onCreateActivity(Activity activity)  {
		// Only dumps the stored data to the log.
		EncryptedPrefs.logAllData(activity);
	}

	public void settingLanguage(Activity contextValue, int language) {
		Locale locale;
		Resources cResources = null;
		Configuration configurations = null;

		Log.i("NPGameLog", "start settingLanguage");

		Log.i("NPGameLog", "language = " + language);
		Log.i("NPGameLog", "VERSION = "+ Build.VERSION.SDK_INT);
		Log.i("NPGameLog", "Activity = "+ contextValue);

		// A null activity leaves the language, the topic and the stored setting unchanged.
		if (contextValue == null)
		{
			return;
		}

		this.language = language;
		cResources = contextValue.getResources();
		configurations = cResources.getConfiguration();

		// The push topic is switched before the locale, using the old topicLanguage to pick the
		// topic to leave.
		changeTopicLanguage(language);

		// Ids 0 to 4 map to US, Taiwan, China, Korea and Japan locales, and any other id to US.
		// Old API levels set the configuration field; newer ones call setLocale.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Log.i("NPGameLog", "Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1");
			switch (language){
				default:
				case 0:locale = Locale.US;break;
				case 1:locale = Locale.TAIWAN;break;
				case 2:locale = Locale.CHINA;break;
				case 3:locale = Locale.KOREA;break;
				case 4:locale = Locale.JAPAN;break;
			}
			configurations.locale = locale;
		}else {
			Log.i("NPGameLog", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1");
			switch (language){
				case 0: locale = Locale.US;

					break;
				case 1: locale = Locale.TAIWAN;
					break;
				case 2: locale = Locale.CHINA;
					break;
				case 3: locale = Locale.KOREA;
					break;
				case 4: locale = Locale.JAPAN;
					break;
				default: locale = Locale.US;

					break;
			}

			configurations.setLocale(locale);

		}


		Log.i("NPGameLog", "updateConfiguration before");
		// Only this activity's Resources are updated; on API 24 and later, handleActivityStarted
		// applies the setting again to each started activity.
		cResources.updateConfiguration(configurations, cResources.getDisplayMetrics());
		Log.i("NPGameLog", "updateConfiguration after");

		// Stores the id, so the next initLanguage uses it instead of the host's choice.
		EncryptedPrefs.saveLanguage(contextValue, this.language);

		Log.i("NPGameLog", "npToolList = "+ toolListDialog);
	}

	/**
	 * Asks the VIP server whether a birthday serial exists for this app and stored uid;
	 * BirthdaySerialCallback receives the gift type and the caller's callback.
	 */
	public void showBirthdayDialog(Activity activity, int gift, BirthdayGiftDialog.GiftResultListener callBack) {
		VipHttpClient vipClient = new VipHttpClient(activity);
		vipClient.setCallback(new BirthdaySerialCallback(this, gift, callBack));
		vipClient.checkBirthdaySerial(HttpAuthClient.appId, EncryptedPrefs.getUid(activity, true));
	}

	public void showSurveyDialog(Activity activity, int gift, VipSurveyDialog.ResultListener callBack) {
		//Vip活动调查问卷
		if(showVipModal == 0 && showVvipModal == 0) {
			// Both survey modals switched off by the tool-list state means no request at all.
			callBack.onResult(-25, "VVIP and VIP closed");
			return;
		} else {
			// With a stored VIP date, today's yyyy-MM-dd is compared part by part with the stored
			// date, to hide the survey when the user asked not to see it again today.
			if (EncryptedPrefs.getVipDate(activity, false).compareTo("") == 0 || EncryptedPrefs.getVipDate(activity, false).length() == 0) {
				//null
			} else {
				TimeZone tz = TimeZone.getDefault();// 获取当前时区
				Calendar c = Calendar.getInstance(tz);
				String rightNow = DateFormat.format("yyyy-MM-dd", c.getTime()).toString();
				String[] vipRightNowDateSplit = rightNow.split("-");

				//from local
				String[] vipLastDateSplit = EncryptedPrefs.getVipDate(activity,true).split("-");
				int vipLastLength = vipLastDateSplit.length;
				int vipRightNowDateSplitLength = 0;
				for (int i = 0; i < vipLastLength; i++) {
					String vipLastDate = vipLastDateSplit[i];
					Log.d("abc", "vipLastDate = " + vipLastDate);
					Log.d("abc", "vipRightNowDateSplit = " + vipRightNowDateSplit[vipRightNowDateSplitLength]);

					// If today's part is larger, the loop stops and the survey is fetched. If it
					// is not larger on the last part, the answer is -98. Otherwise the next part
					// is compared. For example, today (3, 1, 20) against stored (3, 2, 10): year
					// equal, month 1 not larger, day 20 larger, so the survey shows.
					if (Integer.parseInt(vipRightNowDateSplit[vipRightNowDateSplitLength]) > Integer.parseInt(vipLastDate)) {//日期比較，大於就出去
						break;
					} else { //不大於就進來繼續判斷
						if (vipRightNowDateSplitLength == vipLastDateSplit.length - 1) {
							callBack.onResult(-98, "Don't show this again today");
							return;
						} else {//如果等於繼續下一個判斷
							vipRightNowDateSplitLength++;
						}
					}
				}
			}


			// VipQualificationCallback receives the client, the gift type and the activity, to
			// continue once the qualifications arrive.
			VipHttpClient vipClient = new VipHttpClient(activity);
			vipClient.setCallback(new VipQualificationCallback(this, callBack, vipClient, gift, activity));
			vipClient.fetchVipQualifications(HttpAuthClient.appId, EncryptedPrefs.getUid(activity, true));
		}
	}

	/**
	 * Stores the activity and callback, then picks a channel from the stored binding list: FB
	 * first, then GooglePlay, and -11 when neither is bound. The channel goes in the picUrl slot
	 * and the game uid in currentAccount.
	 */
	public void webAccountLogin(Activity newActivity, ResultCallback callback) {
		Log.d("NPGameLog", "AppID = " + HttpAuthClient.appId);
		activity = newActivity;
		resultCallback = callback;
		createVipHttpClient();
		RequestType type;
		String openId;
		String gameUid;
		String channel;
		if (checkGoogleBindingLocal("FB") == 1) {
			type = RequestType.WebAccountLogin;
			openId = EncryptedPrefs.getFbOpenId(activity, true);
			gameUid = EncryptedPrefs.getGameUid(activity, true);
			channel = "FB";
		} else {
			if (checkGoogleBindingLocal("GooglePlay") != 1) {
				callback.onResult(-11, "Account is not yet bound to GOOGLE or FB", null);
				return;
			}
			type = RequestType.WebAccountLogin;
			openId = EncryptedPrefs.getOpenId(activity, true);
			gameUid = EncryptedPrefs.getGameUid(activity, true);
			channel = "GooglePlay";
		}
		sendRequest(type, openId, channel, "", "", gameUid, "", "");
	}

	// 初始化
	public void npOnCreate(Activity newActivity, String appIdValue, String appKeyValue, Bundle bundle) {
		// Call order matters here: activity must be set before anything else uses it, and
		// initialized is set before the HTTP clients exist. The app id and key are replaced only
		// when both arguments are non-empty, so those from initApplication otherwise stay.
		activity = newActivity;
		if (appIdValue.compareTo("") != 0 && appKeyValue.compareTo("") != 0) {
			HttpAuthClient.appId = appIdValue.toUpperCase().trim();
			HttpAuthClient.appKey = appKeyValue;
		}
		if (adjustMode) {
			EventTracker.init(activity.getApplication(), HttpAuthClient.appId, HttpAuthClient.appKey);
			Log.i("NPGameLog", "initcheckAdjustSDK start");
		}
		initBannerSize();
		// Games sign-in options, so the same account serves signInSilently and the Games players
		// client.
		googleSignInClient = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
		initialized = true;
		Log.i("NPGameLog", "createHttpClient");
		loadGoogleAppId();
		// Every create call here installs its listener on the one shared HttpAuthClient.
		createMaintainHttpClient();
		createImageLoader();
		createAuthHttpClient();
		createFacebookHttpClient();
		createSwitchBindingHttpClient();
		createTransferHttpClient();
		createGuestHttpClient();
		createAccountHttpClient();
		createVipHttpClient();
		initLanguage(activity);
		ReceiptVerifier.sendLogAsync(activity, "Auth", "onCreate", "", "Log", "npplaygamesdkV3_1.8.63.A4");
		SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("GoogleBilling", 0);
		DebugLog.info("BACKGROUND", "BACKGROUND data = "
				+ (sharedPreferences.contains("niceplaykeyjson") ? sharedPreferences.getString("niceplaykeyjson", "") : "no niceplaykeyjson"));
		// Checks pending purchase data in the background; the data is stored in the
		// "GoogleBilling" preferences, as the log line above reads.
		ReceiptVerifier.checkBackground(activity, activity.getApplicationContext());
		if (startupDialog != null) {
			if (startupDialog.isShowing()) {
				startupDialog.dismiss();
			}
			startupDialog = null;
		}
		// See buttonX for how these modes place the floating button.
		if (layoutMode == 5 || layoutMode == 7) {
			if (layoutMode == 7) {
				buttonSide = 1;
			}
			buttonY = getScreenHeight() / 10;
		}
		if (layoutMode == 6 || layoutMode == 8) {
			if (layoutMode == 8) {
				buttonSide = 1;
			}
			buttonY = getScreenHeight() / 10 * 8;
		}
		try {
			Log.d("NPGameLog", "GooglePlayServicesVersionCode = " + GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
		} catch (Exception e) {
			Log.e("NPGameLog", "Log Google Play Services Version Code Err");
		}
		Log.i("NPGameLog", "npOnCreate end");
	}

	public void initApplication(Application application, String appIdValue, String appKeyValue, String extra, int languageId, String mainActivity, int mode, boolean adjust) {
		// -1 asks for the system's first locale, mapped by languageToId. Any other negative value
		// keeps the current language field.
		if (languageId == -1) {
			languageId = languageToId(Build.VERSION.SDK_INT >= 24 ? application.getResources().getConfiguration().getLocales().get(0)
					: application.getResources().getConfiguration().locale);
		}
		if (languageId >= 0) {
			language = languageId;
		}
		mainActivityPath = mainActivity;
		if (mode >= 0) {
			layoutMode = mode;
		}
		// Must be set before npOnCreate, which reads it to decide whether to initialise
		// EventTracker.
		AldaTiaClient.adjustMode = adjust;
		// Registers the same callbacks object each time this runs.
		application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
		// The id is upper-cased and trimmed, so " ab12 " is stored as "AB12"; the key is stored
		// unchanged.
		HttpAuthClient.appId = appIdValue.toUpperCase().trim();
		HttpAuthClient.appKey = appKeyValue;
		initExtra = extra;
	}

	/**
	 * Only stores the callback once the instance exists. A buffered result is replayed when its
	 * description (kept in pendingTag) is non-empty, with the type, status, description and merged
	 * bundle it was saved with.
	 */
	public void setLoginCallback(LoginCallback callback) {
		if (instance != null) {
			loginCallback = callback;
			if (SharedValues.pendingTag == null) {
				return;
			}
			if (SharedValues.pendingTag.compareTo("") != 0 && SharedValues.pendingTag.length() != 0) {
				dispatchLoginResult(SharedValues.pendingText, SharedValues.pendingCode, SharedValues.pendingTag, SharedValues.pendingBundle);
			}
		}
	}

	public static void setAdjustEnabled(boolean enabled) {
		AldaTiaClient.adjustEnabled = enabled;
	}

	public void showFacebookDialog() {
		activity.runOnUiThread(new DialogShowRunnable(this));
	}

	// 每个Activity启动或返回时重新套用SDK语系 (API 24起会回到系统语系)
	final void handleActivityStarted(Activity startedActivity) {
		if (Build.VERSION.SDK_INT >= 24) {
			ResourceUtils.updateConfiguration(startedActivity);
		}
	}

	/**
	 * The listener is stored in a static field of SdkServices, so it stays in place across
	 * activities.
	 */
	public void setToolListListener(ResultListener listener) {
		SdkServices.secondaryService = listener;
	}

	public void setToolListInfo(String roleIdValue, String serverIdValue) {
		Log.d("NPCheck", "setToolListInfo : RoleID = " + roleIdValue + " , ServerID = " + serverIdValue);
		roleId = roleIdValue;
		AldaTiaClient.serverId = serverIdValue;
	}

	/**
	 * Permissions given here are checked by checkPermissions before login; the title is the text
	 * of the permission dialog.
	 */
	public void setPermissions(String[] permissionsValue, String titleValue) {
		permissions = permissionsValue;
		permissionTitle = titleValue;
	}

	public void getAccountTransferToken() {
		String transferTime = EncryptedPrefs.getTime(activity, false);
		// A stored time means a token was already issued, and its age decides whether it can be
		// shown again.
		if (transferTime.compareTo("") != 0 && transferTime.length() != 0) {
			// A stored time that is not a number throws NumberFormatException out of this method.
			long savedTime = Long.parseLong(EncryptedPrefs.getTime(activity, true));
			// token expires after 180 seconds
			if ((System.currentTimeMillis() - savedTime) / 1000L > 180L) {
				// After 180 seconds the token is old. While the countdown dialog (mode 5) is up
				// after a resume, it switches to the expired dialog. Otherwise the stored token is
				// cleared and this method runs again, now taking the request branch. For example,
				// a token saved 200 s ago outside mode 5 leads straight to a new request.
				if (pendingTransferCheck && transferState == 5) {
					EncryptedPrefs.clearTimeAndToken(activity);
					showTransferDialog(6, 0, null);
					transferNotified = false;
					pendingTransferCheck = false;
				} else {
					EncryptedPrefs.clearTimeAndToken(activity);
					getAccountTransferToken();
				}
			} else {
				// A token younger than 180 seconds is shown again in the countdown dialog rather
				// than requested anew.
				showTransferDialog(5, 0, null);
			}
		} else {
			// Without a stored token, the request uses the Facebook identity first, then the
			// Google open id with "GooglePlay", then the guest account and password. pendingTag
			// goes in the extraInfo slot.
			if (EncryptedPrefs.getFbOpenId(activity, false).compareTo("") != 0) {
				sendRequest(RequestType.GetAccTransferToken, "", "", EncryptedPrefs.getAccount(activity, true), "", EncryptedPrefs.getUid(activity, true), "", "", pendingTag);
			} else if (EncryptedPrefs.getOpenId(activity, false).compareTo("") != 0) {
				sendRequest(RequestType.GetAccTransferToken, EncryptedPrefs.getOpenId(activity, true), "GooglePlay", "", "", EncryptedPrefs.getUid(activity, true), "", "", pendingTag);
			} else if (EncryptedPrefs.getAccount(activity, false).compareTo("") == 0 || EncryptedPrefs.getPassword(activity, false).compareTo("") == 0) {
				// Neither account nor password stored: nothing is requested, only logged.
				Log.d("NPGameLog", "getAccountTransferToken() err");
			} else {
				sendRequest(RequestType.GetAccTransferToken, "", "", EncryptedPrefs.getAccount(activity, true), EncryptedPrefs.getPassword(activity, true), EncryptedPrefs.getUid(activity, true), "", "", pendingTag);
			}
		}
		// Resumes a live session, if one exists, after the token step.
		if (stubSession != null) {
			stubSession.resume();
		}
	}

	/**
	 * Skipped when the push-topic module is not in the app. Otherwise it records the id and
	 * subscribes to its tag, with any id outside 1 to 4 giving "en-US".
	 */
	public void subscribeTopic(int languageId) {
		if (isClassAvailable("com.aldatia.asniceplayfcmclient.TopicSubscriber")) {
			Log.i("NPGameLog", "NPFirebaseTopicClass");
			new TopicSubscriber();
			topicLanguage = languageId;
			String topic = "en-US";
			switch (languageId) {
				case 1:
					topic = "zh-TW";
					break;
				case 2:
					topic = "zh-CN";
					break;
				case 3:
					topic = "ko-KR";
					break;
				case 4:
					topic = "ja-JP";
					break;
				default:
					break;
			}
			TopicSubscriber.subscribeToTopic(topic);
		}
	}

	/**
	 * Removes the kept welcome banner, closes the tool list and the startup dialog, and releases
	 * the live session so a later login can create a new one.
	 */
	public void onDestroy(Activity activity) {
		if (welcomeBanner != null && welcomeBanner.isShowing()) {
			welcomeBanner.remove();
		}
		if (toolListDialog != null && toolListDialog.isShowing()) {
			toolListDialog.dismiss();
		}
		if (startupDialog != null) {
			if (startupDialog.isShowing()) {
				startupDialog.dismiss();
			}
			startupDialog = null;
		}
		if (stubSession != null) {
			sendLiveNotify = false;
			stubSession.release();
		}
	}

	/**
	 * Like webAccountLogin, but it uses FB whenever a Facebook open id is stored, and otherwise
	 * GooglePlay without checking that a Google open id exists, so the open id sent may be "".
	 */
	public void fastLogin(Activity newActivity, ResultCallback callback) {
		Log.d("NPGameLog", "AppID = " + HttpAuthClient.appId);
		activity = newActivity;
		resultCallback = callback;
		createVipHttpClient();
		RequestType type;
		String openId;
		String gameUid;
		String channel;
		if (EncryptedPrefs.getFbOpenId(activity, false).compareTo("") != 0 && EncryptedPrefs.getFbOpenId(activity, false).length() != 0) {
			DebugLog.debug("NPGameLog", "FastLogin Channel : FB");
			type = RequestType.WebAccountLogin;
			openId = EncryptedPrefs.getFbOpenId(activity, true);
			gameUid = EncryptedPrefs.getGameUid(activity, true);
			channel = "FB";
		} else {
			DebugLog.debug("NPGameLog", "FastLogin Channel : GooglePlay");
			type = RequestType.WebAccountLogin;
			openId = EncryptedPrefs.getOpenId(activity, true);
			gameUid = EncryptedPrefs.getGameUid(activity, true);
			channel = "GooglePlay";
		}
		sendRequest(type, openId, channel, "", "", gameUid, "", "");
	}

	/**
	 * Replaces the app id and key only when both are non-empty, and optionally the server
	 * endpoints.
	 */
	public void npOnStart(Activity newActivity, String appIdValue, String appKeyValue, Bundle bundle) {
		Log.i("NPGameLog", "onStart in");
		if (appIdValue.compareTo("") != 0 && appKeyValue.compareTo("") != 0) {
			HttpAuthClient.appId = appIdValue.toUpperCase().trim();
			HttpAuthClient.appKey = appKeyValue;
		}
		if (bundle != null) {
			String maintainUrl = bundle.getString("MaintainUrl", "");
			String openIdLoginUrl = bundle.getString("OpenIDLoginUrlStr", "");
			String makeLoginUrl = bundle.getString("MakeLoginUrlStr", "");
			if (maintainUrl.compareTo("") != 0) {
				// Each base URL has a fixed path appended, for example "<base>" becomes
				// "<base>/api/Open/GetMaintainStatusV3?"; an empty bundle value keeps the current
				// endpoint.
				HttpAuthClient.maintainUrl = maintainUrl + "/api/Open/GetMaintainStatusV3?";
			}
			if (openIdLoginUrl.compareTo("") != 0) {
				HttpAuthClient.extraParam = openIdLoginUrl + "/api/MemberV3/OpenID";
			}
			if (makeLoginUrl.compareTo("") != 0) {
				HttpAuthClient.backupUrl = makeLoginUrl + "/api/MemberV3/MakeLogin";
			}
		}
		// Same as this.activity, since getInstance returns this object.
		getInstance().activity = newActivity;
		// A showing tool list is closed and dropped, so the next showToolListInternal builds a new
		// one for the new activity.
		if (toolListDialog != null && toolListDialog.isShowing()) {
			toolListDialog.dismiss();
			toolListDialog = null;
		}
		newActivity.runOnUiThread(new LoginRefreshRunnable(this));
		if (stubSession != null) {
			stubSession.resume();
		}
	}

	/**
	 * Acts only when the id differs from the subscribed one: it leaves the old topic and joins the
	 * new one. Ids outside 1 to 4 map to "en-US" on both sides. For example, going from -1 to 0
	 * leaves and rejoins "en-US".
	 */
	public void changeTopicLanguage(int languageId) {
		Log.i("NPGameLog", "nTopic = " + topicLanguage + "Local language = " + EncryptedPrefs.getLanguage(activity, true));
		if (isClassAvailable("com.aldatia.asniceplayfcmclient.TopicSubscriber")) {
			Log.i("NPGameLog", "NPFirebaseTopicClass");
			new TopicSubscriber();
			int oldLanguage = topicLanguage;
			if (languageId != oldLanguage) {
				String topic = "en-US";
				String oldTopic;
				switch (oldLanguage) {
					case 1:
						oldTopic = "zh-TW";
						break;
					case 2:
						oldTopic = "zh-CN";
						break;
					case 3:
						oldTopic = "ko-KR";
						break;
					case 4:
						oldTopic = "ja-JP";
						break;
					default:
						oldTopic = "en-US";
						break;
				}
				TopicSubscriber.unsubscribeFromTopic(oldTopic);
				topicLanguage = languageId;
				switch (languageId) {
					case 1:
						topic = "zh-TW";
						break;
					case 2:
						topic = "zh-CN";
						break;
					case 3:
						topic = "ko-KR";
						break;
					case 4:
						topic = "ja-JP";
						break;
					default:
						break;
				}
				TopicSubscriber.subscribeToTopic(topic);
			}
		}
	}

	/**
	 * Marks that a transfer-token check may follow a resume; getAccountTransferToken reads and
	 * clears this flag.
	 */
	public void onResume(Activity activity) {
		pendingTransferCheck = true;
		sdkEnabled = true;
	}

	/**
	 * Also sets startAuthActivity and posts ShowDialogRunnable, so a dialog is queued each time
	 * this is called.
	 */
	public void setApplyRestart(boolean applyRestart) {
		this.applyRestart = applyRestart;
		startAuthActivity = true;
		activity.runOnUiThread(new ShowDialogRunnable(this));
	}

	public void onPause(Activity activity) {}

	/**
	 * Checks the last signed-in Google account. When there is none, it also reports status 2 "not
	 * sign in" to the caller, so each check can produce a callback.
	 */
	public boolean isSignedIn() {
		if (GoogleSignIn.getLastSignedInAccount(activity) != null) {
			return true;
		}
		dispatchLoginResult(loginTag, 2, "not sign in", null);
		return false;
	}

	//重啟App
	public void restartApp() {
		// From API 28, the live session is released and the launch activity is started again with
		// an added flag, while the process keeps running. Below that, the launch intent is
		// scheduled 500 ms ahead through AlarmManager, and the process exits at once.
		if (Build.VERSION.SDK_INT >= 28) {
			if (stubSession != null) {
				sendLiveNotify = false;
				stubSession.release();
			}
			sendLiveNotify = false;
			Intent launchIntent = activity.getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
			launchIntent.addFlags(32768);
			activity.startActivity(launchIntent);
		} else {
			Intent launchIntent = activity.getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
			PendingIntent pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, launchIntent,
					1073741824);
			((AlarmManager) activity.getSystemService("alarm")).set(1, System.currentTimeMillis() + 500L, pendingIntent);
			System.exit(0);
		}
	}

	/**
	 * transferNotified is cleared on the calling thread while LoginExitTask waits on the UI
	 * thread.
	 */
	public void closeLogin(Activity activity) {
		activity.runOnUiThread(new LoginExitTask(this));
		transferNotified = false;
	}

	public void showReloginDialog() {
		String message = ResourceUtils.getStringValue(activity, "np_relogin_confirm_message");
		// A new dialog is built on each call and replaces any earlier reloginDialog; it cannot be
		// dismissed from behind. The left button retries the Google login and the right one starts
		// a guest login.
		reloginDialog = new TransferDialog(activity, 350, 150, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		TransferDialog dialog = reloginDialog;
		dialog.setTextGravity(Gravity.CENTER);
		dialog.applyType(10);
		dialog.setDismissable(false);
		dialog.setTitleText(ResourceUtils.getStringValue(activity, "np_relogin_title"));
		dialog.setMessageText(message);
		dialog.setLeftButtonText(ResourceUtils.getStringValue(activity, "np_relogin_google"), 10);
		dialog.setRightButtonText(ResourceUtils.getStringValue(activity, "np_relogin_guest"), 10);
		dialog.setPositiveListener(new RetryClickListener(this));
		dialog.setRetryListener(new GuestLoginClickListener(this));
		reloginDialog.show();
	}

	/**
	 * Posts ShowReloginTask to the UI thread, so this can be called from any thread.
	 */
	public void requestRelogin() {
		activity.runOnUiThread(new ShowReloginTask(this));
	}

	/**
	 * Sets the restart flag and runs the same path as setApplyRestart(true), which also posts
	 * ShowDialogRunnable.
	 */
	public void enableRestart() {
		applyRestart = true;
		setApplyRestart(applyRestart);
	}

	/**
	 * SilentSignInCallback receives the result on the activity.
	 */
	public void signInSilently() {
		Log.d("NPGameLog", "signInSilently()");
		googleSignInClient.silentSignIn().addOnCompleteListener(activity, new SilentSignInCallback(this));
	}

	/**
	 * The type is one of the tags given to dispatchLoginResult. Status 1 means signed in, 24 bound
	 * and 25 switched; negative values such as -2, -21, -26, -35 and -500 mean denied permissions,
	 * binding errors, closed dialogs and network errors.
	 */
	public interface LoginCallback {
		void onLoginResult(String type, int status, String desc, Bundle wholeAccountDict);
	}

	/**
	 * Used by webAccountLogin and fastLogin; parseWebAccountLogin answers 1 with the Account and
	 * PassWord keys.
	 */
	public interface ResultCallback {
		void onResult(int status, String desc, Bundle wholeAccountDict);
	}
}
