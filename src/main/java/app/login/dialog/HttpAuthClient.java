/*
 * Builds and sends signed login, account-binding, Facebook, OpenID, account-migration, VIP and
 * tool-list requests for an Android app, then routes each server reply to the listener registered
 * for that request family. authenticate checks credentials and connectivity. It then collects the
 * non-empty inputs, fixed device fields and a per-type sign into params and starts an
 * AdvertIdTask. submitDeviceId adds DeviceID to that map and sends it from a LoginUrlRunnable
 * thread. sendGet and sendPost report every outcome as a Bundle Message to getHandler or
 * postHandler, and dispatchResponse turns a reply body into a listener call. Static fields hold
 * the app credentials, endpoint overrides and the timeout switch, shared by every instance.
 */
package app.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

import app.dialog.DebugLog;
import app.dialog.LogPoster;
import app.dialog.ResourceUtils;

/**
 * Each authenticate call overwrites the per-instance request state (params, requestType, activity,
 * npUid), while the static fields below are shared across all instances.
 */
public class HttpAuthClient {

	/**
	 * When non-empty, fetchMaintainStatus uses this instead of its default endpoint. The query
	 * string is appended directly, so the value must end where parameters can follow, as the
	 * default's trailing '?' does.
	 */
	public static String maintainUrl = "";
	public static String extraParam = "";
	public static String cachedKey = "";
	public static String cachedValue = "";
	public static String backupUrl = "";
	public static String logUrl = "https://api-sdk.gamehub.example/api/Log/SetLog";
	public static String vipQualificationsUrl = "https://api.gamehub.example/API/PhoneMemberBind/VIPMemberQualifications";
	/**
	 * sendGet and sendPost clear this when a request ends, whatever its outcome.
	 */
	public static boolean busy = false;
	/**
	 * Starts true, which gives sendPost a 10000 ms timeout. The first TimeoutException or
	 * SocketTimeoutException in any sendPost sets it false for every instance, and later posts
	 * then pass -1 to LogPoster.postForm. Nothing here sets it back.
	 */
	public static boolean timeoutEnabled = true;
	/**
	 * Sent as AppID or appid on every request and mixed into each sign. authenticate stops with
	 * -501 when this or appKey is null or empty.
	 */
	public static String appId = "";
	/**
	 * Never sent as a field itself; it appears only inside the strings passed to ResourceUtils.md5
	 * for the sign values.
	 */
	public static String appKey = "";

	private Activity context;
	/**
	 * Form fields for the pending authenticate request. It stays null until authenticate first
	 * builds it, and submitDeviceId depends on that map.
	 */
	Map<String, String> params = null;
	/**
	 * Game UID of the current request, reset to empty by each authenticate call. It is attached as
	 * uid to POST debug logs and feeds the GetAccTransferToken and WebAccountLogin signs.
	 */
	private String npUid = "";
	/**
	 * authenticate sets this, and sendPost uses it to run the SSL exception display on the UI
	 * thread.
	 */
	Activity activity;
	RequestType requestType;
	LoginListener loginListener;
	private FbListener fbListener;
	HelmetListener helmetListener;
	ToolListStateListener toolListStateListener;
	private AccountMigrateListener accountMigrateListener;
	private OpenIdListener openIdListener;
	private VipListener vipListener;
	private WebAccountListener webAccountListener;
	final String logTag = "NPhttpLog";

	/**
	 * getHandler receives the Messages built by sendGet, and postHandler those built by sendPost.
	 */
	Handler getHandler;
	Handler postHandler;

	/**
	 * Parameters for the latest sendDebugLog call. Each call replaces the map, and the
	 * SendDebugLogRunnable started with this instance reads it.
	 */
	Map<String, String> debugParams = null;

	Handler deviceIdHandler;

	/**
	 * Binds the three handlers to this instance before any request can post to them. context is
	 * kept for connectivity, package name, locale and version lookups.
	 */
	public HttpAuthClient(Activity context){
		this.postHandler = new PostResultHandler(this);
		this.getHandler = new GetResultHandler(this);
		this.deviceIdHandler = new AdvertIdHandler(this);
		this.context = context;
		Log.i(logTag, "deviceIdTask.execute()");
	}

	/**
	 * Parses response as JSON and calls the listener for the family of requestType with the
	 * status, a fixed message and the raw body. Helmet and tool-list replies are read with getInt;
	 * the other families read a string field and pass it to Integer.parseInt. Any failure, such as
	 * bad JSON, a missing field or an unset listener, goes to reportParseError. A type that
	 * matches no branch produces no callback.
	 */
	void dispatchResponse(int requestType, String response) {
		try {
			Log.i("NPNetWork", "qa");
			if (requestType == app.login.dialog.RequestType.GetHelmetInfo.getCode()) {
				JSONObject json = new JSONObject(response);
				int code = json.getInt("code");
				Log.d(logTag, "code = " + code);
				helmetListener.onResult(code, "連線回傳", response, requestType);
			} else if (requestType == app.login.dialog.RequestType.GetToolListState
					.getCode() || requestType == app.login.dialog.RequestType.GetToolListBookmark
					.getCode()) {
				JSONObject json = new JSONObject(response);
				// Tool-list replies keep their status in Status, while helmet replies use code.
				int code = json.getInt("Status");
				Log.d(logTag, "code = " + code);
				toolListStateListener.onResult(code, "連線回傳", response, requestType);
			} else if (requestType == app.login.dialog.RequestType.FBBinding.getCode() ||
					requestType == app.login.dialog.RequestType.QueryFBConnection.getCode() ||
					requestType == app.login.dialog.RequestType.FBSwitch.getCode() ||
					requestType == app.login.dialog.RequestType.FBLogin.getCode()) {
				JSONObject json = new JSONObject(response);
				int code = Integer.parseInt(json.getString("Status"));
				Log.d(logTag, "code : " + code);
				fbListener.onResult(code, "連線回傳", response, requestType);
			} else if (requestType == app.login.dialog.RequestType.QuerySwitchOpenID
					.getCode() || requestType == app.login.dialog.RequestType.QueryOpenID
					.getCode() || requestType == app.login.dialog.RequestType.BindingOpenID
					.getCode() || requestType == app.login.dialog.RequestType.SwitchOpenID
					.getCode()) {
				JSONObject json = new JSONObject(response);
				int code = Integer.parseInt(json.getString("Status"));
				Log.d(logTag, "code : " + code);
				openIdListener.onResult(code, "連線回傳", response, requestType);
			} else if (requestType == app.login.dialog.RequestType.GetAccTransferToken
					.getCode() || requestType == app.login.dialog.RequestType.UseAccountMigrate
					.getCode() || requestType == app.login.dialog.RequestType.TransferTokenQuery
					.getCode() || requestType == app.login.dialog.RequestType.AccountMigrateLogin
					.getCode()) {
				JSONObject json = new JSONObject(response);
				int code = Integer.parseInt(json.getString("Status"));
				Log.d(logTag, "code : " + code);
				accountMigrateListener.onResult(code, "連線回傳", response, requestType);
			} else if (requestType == app.login.dialog.RequestType.OpenIDLogin
					.getCode() || requestType == app.login.dialog.RequestType.GuestLogin
					.getCode() || requestType == app.login.dialog.RequestType.QALogin.getCode()) {
				JSONObject json = new JSONObject(response);
				int code = Integer.parseInt(json.getString("Status"));
				Log.d(logTag, "code : " + code);
				loginListener.onResult(code, "連線回傳", response, requestType);
			} else if (requestType == app.login.dialog.RequestType.QueryVIP.getCode()) {
				JSONObject json = new JSONObject(response);
				// QueryVIP is the one family whose status string sits under code rather than
				// Status.
				int code = Integer.parseInt(json.getString("code"));
				Log.d(logTag, "code : " + code);
				vipListener.onResult(code, "連線回傳", response, requestType);
			} else if (requestType == app.login.dialog.RequestType.WebAccountLogin.getCode()) {
				JSONObject json = new JSONObject(response);
				int code = Integer.parseInt(json.getString("Status"));
				Log.d(logTag, "code : " + code);
				webAccountListener.onResult(code, "連線回傳", response, requestType);
			}
		} catch (Exception ex) {
			Log.i(logTag, "Exception(-1002) : " + ex);
			// Every listener receives -1002 for a reply that could not be turned into a status, so
			// a parse failure still produces a callback.
			reportParseError(requestType);
		}
	}

	/**
	 * Follows the branch order of dispatchResponse but checks each listener for null. Any
	 * unmatched type, the three login types included, goes to loginListener with -1002 and an
	 * empty value.
	 */
	private void reportParseError(int type) {
		if (type == RequestType.GetHelmetInfo.getCode()) {
			if (helmetListener != null) helmetListener.onResult(-1002, "DataParseError", "", type);
		} else if (type == RequestType.GetToolListState.getCode() || type == RequestType.GetToolListBookmark.getCode()) {
			if (toolListStateListener != null) toolListStateListener.onResult(-1002, "DataParseError", "", type);
		} else if (type == RequestType.FBBinding.getCode() || type == RequestType.QueryFBConnection.getCode()
				|| type == RequestType.FBSwitch.getCode() || type == RequestType.FBLogin.getCode()) {
			if (fbListener != null) fbListener.onResult(-1002, "DataParseError", "", type);
		} else if (type == RequestType.QuerySwitchOpenID.getCode() || type == RequestType.QueryOpenID.getCode()
				|| type == RequestType.BindingOpenID.getCode() || type == RequestType.SwitchOpenID.getCode()) {
			if (openIdListener != null) openIdListener.onResult(-1002, "DataParseError", "", type);
		} else if (type == RequestType.GetAccTransferToken.getCode() || type == RequestType.UseAccountMigrate.getCode()
				|| type == RequestType.TransferTokenQuery.getCode() || type == RequestType.AccountMigrateLogin.getCode()) {
			if (accountMigrateListener != null) accountMigrateListener.onResult(-1002, "DataParseError", "", type);
		} else if (type == RequestType.QueryVIP.getCode()) {
			if (vipListener != null) vipListener.onResult(-1002, "DataParseError", "", type);
		} else if (type == RequestType.WebAccountLogin.getCode()) {
			if (webAccountListener != null) webAccountListener.onResult(-1002, "DataParseError", "", type);
		} else if (loginListener != null) {
			loginListener.onResult(-1002, "DataParseError", "", type);
		}
	}

	/**
	 * Blocks on network I/O. On Android's main thread this throws NetworkOnMainThreadException,
	 * which the catch reports as GetException. Every path sends exactly one Message to getHandler.
	 * Its Code is GetSuccess (4), GetError (5) or GetException (6), and AuthType carries the
	 * request code.
	 */
	void sendGet(RequestType currentRequestType, String accessUrl) {
        Log.i(logTag, currentRequestType + " httpGET start");
		HttpURLConnection conn = null;
		try {
			URL url = new URL(accessUrl);
			conn = (HttpURLConnection)url.openConnection();
			// Both limits are 10 s. A timeout surfaces as an exception and takes the GetException
			// path.
			conn.setReadTimeout(10 * 1000); 
			conn.setConnectTimeout(10 * 1000); 

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream stream = conn.getInputStream();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(stream));
				StringBuffer strBuffer = new StringBuffer();
				String line = "";
				// readLine drops line breaks, so a multi-line body arrives as a single line, which
				// JSON parsing tolerates.
				while ((line = buffer.readLine()) != null) {
					strBuffer.append(line);
				}
				buffer.close();
				stream.close();
				busy = false;
				String value = strBuffer.toString();

				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("Code", ResultType.GetSuccess.getCode());
				data.putString("AuthValue", value);
				data.putInt("AuthType", currentRequestType.getCode());
				msg.setData(data);
				getHandler.sendMessage(msg);
			}
			else {
				// Any status other than 200, such as 204 or 404, is logged remotely and reported
				// as GetError, with the status text in AuthValue.
				sendDebugLog("ASGameHubAuthClient_Three", currentRequestType.toString(), "httpGet", "", "", "Log", "GetError : " + conn.getResponseCode());
				Log.i(logTag, "getResponseCode != HttpsURLConnection.HTTP_OK ");

				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("Code", ResultType.GetError.getCode());
				data.putString("AuthValue", "Get Error : " + conn.getResponseCode());
				data.putInt("AuthType", currentRequestType.getCode());
				msg.setData(data);
				getHandler.sendMessage(msg);
			}
		} catch (Exception ex) {
			sendDebugLog("ASGameHubAuthClient_Three", currentRequestType.toString(), "httpGet", "", "", "Exception", ex.toString());
			ex.printStackTrace();
			Log.i(logTag, "Exception : " + ex.toString());

			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("Code", ResultType.GetException.getCode());
			data.putString("AuthValue", "Get Exception : " + ex.toString());
			data.putInt("AuthType", currentRequestType.getCode());
			msg.setData(data);
			getHandler.sendMessage(msg);
		}
		finally {
			// Runs on every path, so the connection is released and busy cleared even after an
			// exception.
			if (conn != null)
				conn.disconnect();
			busy = false;
			Log.i(logTag, currentRequestType + " httpGET end");
		}
	}

	/**
	 * Posts params as a form through LogPoster.postForm. As used here, the result array holds the
	 * HTTP status as text at index 0 and the body at index 1. Outcomes reach postHandler as
	 * PostSuccess with AuthValue, PostError with AuthStatusCode, or PostException with
	 * AuthException. A SendDebugLog request never produces a Message.
	 */
	final void sendPost(RequestType requestType, String url, Map<String, String> params) {
		Log.i(logTag, requestType + " httpPost start");

		try {
			int timeoutMilliseconds = timeoutEnabled ? 10000 : -1;
			String[] httpResponse = new LogPoster().postForm(url, params, timeoutMilliseconds);
			Log.i(logTag, "httpResponse after ");
			Log.i(logTag, "status code= " + httpResponse[0]);
			// Debug-log posts stop here whatever their status, so a failed log post is neither
			// logged again nor reported.
			if (requestType == app.login.dialog.RequestType.SendDebugLog) {
				return;
			} else if (httpResponse[0].compareTo("200") != 0) {
				Log.i(logTag, requestType + " status NO OK");
				sendDebugLog("ASGameHubAuthClient_Three", requestType.toString(), "httpPOST", npUid, "", "Log", "PostError : " + httpResponse[0]);

				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("Code", ResultType.PostError.getCode());
				data.putInt("AuthType", requestType.getCode());
				data.putString("AuthStatusCode", "ServerHttpStatusError : " + httpResponse[0]);
				msg.setData(data);
				postHandler.sendMessage(msg);
			}
			else {
				String authValue = httpResponse[1];

				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("Code", ResultType.PostSuccess.getCode());
				data.putInt("AuthType", requestType.getCode());
				data.putString("AuthValue", authValue);
				msg.setData(data);
				postHandler.sendMessage(msg);
			}
		} catch (Exception ex) {

			// Returning before sendDebugLog keeps a failing debug-log post from starting yet
			// another debug-log post.
			if (requestType == app.login.dialog.RequestType.SendDebugLog) {
				Log.i(logTag, requestType + " Exception = " + ex.toString());
				return;
			}

			sendDebugLog("ASGameHubAuthClient_Three", requestType.toString(), "httpPOST", npUid, "", "Exception", ex.toString());
			String haveSSLerror = ex.toString();
			// The exception is shown through ExceptionToastRunnable only for an SSLException on a
			// URL containing https. This needs activity, which authenticate sets.
			if ((ex instanceof SSLException) && url.contains("https")) {
				activity.runOnUiThread(new ExceptionToastRunnable(this, ex));
				Log.i("GameHubSSLexception", "" + haveSSLerror );
			}
			// Because timeoutEnabled is static, every later sendPost on any instance passes -1
			// instead of 10000 after this.
			if (ex instanceof TimeoutException
					|| ex instanceof SocketTimeoutException)
				timeoutEnabled = false;
			Log.i(logTag, "Exception = " + ex.toString());
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("Code", ResultType.PostException.getCode());
			data.putInt("AuthType", requestType.getCode());
			data.putString("AuthException", ex.toString());
			msg.setData(data);
			postHandler.sendMessage(msg);
		}
		finally {
			busy = false;
			Log.i(logTag, requestType + " httpPost end");
		}
	}

	/**
	 * Stores the argument as DeviceID in the params map built by authenticate and logs every
	 * field, with Password masked as ***. It then sends the request from a LoginUrlRunnable on a
	 * new thread, so it must come after authenticate has created params.
	 */
	final void submitDeviceId(String targetUrl) {
	    params.put("DeviceID", targetUrl);

	    for (String key: params.keySet()) {
	        DebugLog.info(this.logTag, " 參數: KEY = " + key + " , Value = " + ("Password".equals(key) ? "***" : params.get(key)));
        }

        Thread thread = new Thread(new LoginUrlRunnable(this));
        thread.start();
    }

    /**
     * Checks by reflection whether the advertising-ID class from Google Play services is on the
     * classpath, without linking to it. It returns false only on ClassNotFoundException.
     */
    final boolean isAdvertisingAvailable() {
		try {
			Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
		} catch (ClassNotFoundException e) {
			Log.i(logTag, "Advertising class not exist!");
			return false;
		}
		Log.i(logTag, "Advertising class exist!");
		return true;
	}

	/**
	 * Both values must be non-null and non-empty. The null checks come first, so length() is never
	 * called on null.
	 */
	private boolean hasAppCredentials() {
		return appId != null && appKey != null && appId.length() != 0 && appKey.length() != 0;
	}

	/**
	 * Validates the inputs, fills params and the sign for requestType, and starts AdvertIdTask;
	 * nothing is sent over the network in this method. Every string argument must be non-null,
	 * because each is tested with compareTo, and an empty string means leave that field out.
	 * Credential and network failures go to loginListener as -501 or -500, whatever the request
	 * family.
	 */
	public void authenticate(final Activity activity, final RequestType requestType, String openID, String openIDChannel, String account, String pwd,
							 String gameUID, String gameRoleUid, String transferToken, String gameRoleInfo, String playerVer, String playerUid) {
		Log.d(logTag, "start authHttpConnection");
		this.activity = activity;
		this.requestType = requestType;
		// Cleared first so the previous call's game UID cannot reach this request's sign or logs.
		npUid = "";
		if (hasAppCredentials() == false) {
			loginListener.onResult(-501, "Appid or Appkey error", "", requestType.getCode());
			return;
		}
		if (isNetworkAvailable() == false) {
			loginListener.onResult(-500, "網路連線失敗", "", requestType.getCode());
			return;
		}

		// A fresh map on every call, so no field from an earlier request carries over.
		params = new HashMap<>();
		if (openID.compareTo("") != 0)
			params.put("OpenID", openID);
		if (openIDChannel.compareTo("") != 0)
			params.put("OpenIDChannel", openIDChannel);
		if (account.compareTo("") != 0)
			params.put("Account", account);
		if (pwd.compareTo("") != 0)
			params.put("Password", pwd);
		if (gameUID.compareTo("") != 0) {
			npUid = gameUID;
			params.put("NPUID", gameUID);
		}
		if (gameRoleUid.compareTo("") != 0)
			params.put("GameUID", gameRoleUid);
		if (transferToken.compareTo("") != 0)
			params.put("AccountTransferToken", transferToken);
		if (gameRoleInfo.compareTo("") != 0)
			params.put("GameRoleInfo", gameRoleInfo);
		// playerVer is sent as FBAppID and playerUid as FBUserID.
		if(playerVer.compareTo("") != 0)
			params.put("FBAppID", playerVer);
		if(playerUid.compareTo("") != 0)
			params.put("FBUserID", playerUid);
		params.put("AppID", appId);
		// OSType is fixed at 1 here and in every fetch URL below.
		params.put("OSType", "1"); 
		params.put("OSVersion", "Android API level " + ResourceUtils.getSdkVersion());
		params.put("PackageName", ResourceUtils.getPackageName2(context));
		params.put("Languages", ResourceUtils.getLocaleName(context).toString()); 
		
		// Each case stores the result of ResourceUtils.md5 for a concatenated string. OpenID,
		// login and migration types use the key sign, Facebook types use Sign. For OpenIDLogin
		// with appKey K, openIDChannel C, openID O and appId A, the input is KCOAK. Types without
		// a case, such as QueryVIP, get no sign.
		switch(requestType) {
			case OpenIDLogin:
				Log.i(logTag, "OpenIDLogin");
				params.put("sign", ResourceUtils.md5(appKey + openIDChannel + openID + appId + appKey));
				break;
			case QueryFBConnection:
				Log.i(logTag, "QueryFBConnection");
				params.put("Sign", ResourceUtils.md5(appId + playerVer + "1" + playerUid + appKey));
				break;
			case FBBinding:
				Log.i(logTag, "FBBinding");
				params.put("Sign", ResourceUtils.md5(appId + playerVer + "1" + playerUid + appKey));
				// falls through to FBSwitch
			case FBSwitch:
				Log.i(logTag, "FBSwitch");
				// FBBinding reaches this line through the fall-through and stores the same Sign
				// again. Both types end with the input appId, playerVer, 1, playerUid, appKey.
				params.put("Sign", ResourceUtils.md5(appId + playerVer + "1" + playerUid + appKey));
				break;
			case QueryOpenID:
				Log.i(logTag, "QueryOpenID");
				params.put("sign", ResourceUtils.md5(appKey + openIDChannel + openID + appId + appKey));
				break;
			case BindingOpenID:
				Log.i(logTag, "BindingOpenID");
				params.put("sign", ResourceUtils.md5(appKey + openIDChannel + openID + appId + appKey));
				break;
			case SwitchOpenID:
				Log.i(logTag, "SwitchOpenID");
				params.put("sign", ResourceUtils.md5(appKey + openIDChannel + openID + appId + appKey));
				break;
			case QuerySwitchOpenID:
				Log.i(logTag, "QuerySwitchOpenID");
				params.put("sign", ResourceUtils.md5(appKey + openIDChannel + openID + appId + appKey));
				break;
			case FBLogin:
				Log.i(logTag, "FBLogin");
				params.put("Sign", ResourceUtils.md5(appId + playerVer + "1" + playerUid + appKey));
				break;
			case GuestLogin: 
				Log.i(logTag, "GuestLogin");
				// Guest and QA logins sign with the password itself: appKey, package name,
				// account, appId and pwd, concatenated in that order.
				params.put("sign", ResourceUtils.md5(appKey + ResourceUtils.getPackageName2(context) + account + appId + pwd));
				break;
			case QALogin: 
				Log.i(logTag, "QALogin");
				params.put("sign", ResourceUtils.md5(appKey + ResourceUtils.getPackageName2(context) + account + appId + pwd));
				break;
			case TransferTokenQuery:
				Log.i(logTag, "TransferTokenQuery");
				// Unlike the other signs, this input does not start with appKey. It is
				// openIDChannel, the literal 1, appId, transferToken and then appKey.
				params.put("sign", ResourceUtils.md5(openIDChannel + "1" + appId + transferToken + appKey));
				break;
			case UseAccountMigrate:
				Log.i(logTag, "UseAccountMigrate");
				params.put("sign", ResourceUtils.md5(appKey  + gameRoleUid + appId + transferToken + appKey));
				break;
			case GetAccTransferToken:
				Log.i(logTag, "GetAccTransferToken");
				// npUid is gameUID when that was non-empty and the empty string otherwise; in the
				// empty case the input starts directly with appKey.
				params.put("sign", ResourceUtils.md5(npUid + appKey + ResourceUtils.getPackageName2(context) + appId + appKey));
				break;
			case AccountMigrateLogin:
				Log.i(logTag, "AccountMigrateLogin");
				params.put("sign", ResourceUtils.md5(appKey + openIDChannel + openID + appId + appKey));
				break;
			case WebAccountLogin:
				Log.i(logTag, "WebAccountLogin");
				params.put("sign", ResourceUtils.md5(npUid + appKey + ResourceUtils.getPackageName2(context) + appId + appKey));
				break;
			// Replaces the locale-derived Languages with KR, adds an empty CancelDelete and signs
			// like UseAccountMigrate. Its log label reads DeleteAccount.
			case DeactiveAccount:
				Log.i(logTag, "DeleteAccount");
				params.put("CancelDelete", "");
				params.put("Languages", "KR");
				params.put("sign", ResourceUtils.md5(appKey + gameRoleUid + appId + transferToken + appKey));
				break;
		    default: break; 
		}
		
		// Password is masked here and in submitDeviceId; the other fields are logged in full.
		DebugLog.info(logTag, "openID = " + openID + "　, openIDChannel = " + openIDChannel + " , account = " + account + " , password = " + (pwd.length() != 0 ? "***" : ""));
		// Ends by starting AdvertIdTask with this client and activity, leaving params on the
		// instance for submitDeviceId.
		new AdvertIdTask(this, activity).execute();
	}


	/**
	 * dispatchResponse reads the listener field only when a reply is dispatched, so any setter
	 * just needs to run before the reply arrives.
	 */
	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setFbListener(FbListener _fbListener) {
		this.fbListener = _fbListener;
	}

	public void setHelmetListener(HelmetListener _helmetListener) {
		this.helmetListener = _helmetListener;
	}

	public void setOpenIdListener(OpenIdListener _openIdListener) {
		this.openIdListener = _openIdListener;
	}

	public void setToolListStateListener(ToolListStateListener _toolListStateListener) {
		this.toolListStateListener = _toolListStateListener;
	}

	public void setAccountMigrateListener(AccountMigrateListener _accountMigrateListener) {
		this.accountMigrateListener = _accountMigrateListener;
	}

	public void setVipListener(VipListener _vipListener) {
		this.vipListener = _vipListener;
	}

	public void setWebAccountListener(WebAccountListener _webAccountListener) {
		this.webAccountListener = _webAccountListener;
	}

	/**
	 * Builds the maintain-status GET URL and fetches it on a new thread through
	 * HelmetInfoRunnable. The argument goes into slang, while maintaintype is always 3. With appId
	 * A and argument X, the query after the base reads appid=A&maintaintype=3&slang=X&OSType=1.
	 */
	public void fetchMaintainStatus(String maintaintype) {
        String threeUrl = "https://api-sdk.gamehub.example/api/Open/GetMaintainStatusV3?";
		threeUrl = maintainUrl.compareTo("") != 0 ? maintainUrl : threeUrl;

        StringBuilder getUrl = new StringBuilder();
        getUrl.append(threeUrl);
        getUrl.append("appid=");
        getUrl.append(appId);
        getUrl.append("&maintaintype=");
		getUrl.append("3");
		getUrl.append("&slang=");
		getUrl.append(maintaintype);
        getUrl.append("&OSType=");
        getUrl.append("1");

		DebugLog.debug(logTag, "get url = " + getUrl.toString());

		HelmetInfoRunnable runn = new HelmetInfoRunnable(this, getUrl);
        Thread thread = new Thread(runn);
        thread.start();
    }

	/**
	 * Collects one remote log entry into debugParams and posts it on a new thread through
	 * SendDebugLogRunnable. uid and key1 are left out when empty. A null uid or key1 throws inside
	 * the try, and the entry is then dropped with only a local log line.
	 */
	public void sendDebugLog(String projectname, String Features, String functionname, String uid, String key1, String status, String message) {
		try {
		Log.d(logTag, "sendDebugLog");
		debugParams = new HashMap<String, String>();
		debugParams.put("appid", appId);
		debugParams.put("projectname", projectname);
		debugParams.put("features", Features);
		debugParams.put("functionname", functionname);
		if(uid.length() != 0) {
			debugParams.put("uid", uid);
		}
		if (key1.length() != 0) {
			debugParams.put("key1", key1);
		}
			debugParams.put("status", status);
			debugParams.put("message", message);
			Thread debugLogThread = new Thread(new SendDebugLogRunnable(this));
			debugLogThread.start();
		} catch (Exception ex) {
			Log.d(logTag, ex.toString());
		}
	}

	/**
	 * Returns true when Wi-Fi is connected or connecting, otherwise the mobile network's state,
	 * and false when no mobile network exists. Any exception, such as a null Wi-Fi NetworkInfo or
	 * a SecurityException for a missing permission, ends at the final true, so an unknown state
	 * counts as online.
	 */
	public boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting())
				return true;
			NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null) {
				return networkInfo.isConnectedOrConnecting();
			}
			return false;
		} catch (Exception e) {
			Log.d("NPhttpLog", "Exception e : " + e);
		}
		return true;
	}

	/**
	 * Builds the same query as fetchToolListState, adds Language and the game UID stored in
	 * EncryptedPrefs, and fetches it on a new thread through ToolListBookmarkRunnable.
	 */
	public void fetchToolListBookmark() {
		StringBuilder getUrl = new StringBuilder();
		getUrl.append("https://api-sdk.gamehub.example/api/ToolList/GetToolListBookmark?");
		getUrl.append("AppID=");
		getUrl.append(appId);
		getUrl.append("&Ostype=");
		getUrl.append("1");
		getUrl.append("&PackageName=");
		getUrl.append(ResourceUtils.getPackageName2(context));
		getUrl.append("&ToolListVersion=");
		getUrl.append("3");
		getUrl.append("&APPVersion=");
		getUrl.append(ResourceUtils.getVersionCode(context));
		getUrl.append("&Language=");
		getUrl.append(ResourceUtils.getLocaleName(context));
		getUrl.append("&UID=");
		getUrl.append(EncryptedPrefs.getGameUid(context, true));

		DebugLog.debug(logTag, "get url = " + getUrl.toString());

		ToolListBookmarkRunnable runn = new ToolListBookmarkRunnable(this, getUrl);
		Thread thread = new Thread(runn);
		thread.start();
	}

    /**
     * Builds the tool-list state GET URL from appId, the package name, a fixed ToolListVersion of
     * 3 and the app version code. It fetches the URL on a new thread through
     * ToolListStateRunnable.
     */
    public void fetchToolListState() {
        StringBuilder getUrl = new StringBuilder();
		getUrl.append("https://api-sdk.gamehub.example/api/ToolList/GetToolListState?");
        getUrl.append("AppID=");
        getUrl.append(appId);
        getUrl.append("&Ostype=");
        getUrl.append("1");
        getUrl.append("&PackageName=");
        getUrl.append(ResourceUtils.getPackageName2(context));
        getUrl.append("&ToolListVersion=");
		getUrl.append("3");
		getUrl.append("&APPVersion=");
		getUrl.append(ResourceUtils.getVersionCode(context));

		DebugLog.debug(logTag, "get url = " + getUrl.toString());

		ToolListStateRunnable runn = new ToolListStateRunnable(this, getUrl);
        Thread thread = new Thread(runn);
        thread.start();
    }

	/**
	 * Receives OpenIDLogin, GuestLogin and QALogin results, plus the -500 and -501 errors from
	 * authenticate and any -1002 for a type no other listener claims. value is the raw body or
	 * empty, and requestType is the RequestType code.
	 */
	public interface LoginListener {
		void onResult(int code, String message, String value, int requestType);
	}

	/**
	 * Receives GetHelmetInfo results only.
	 */
	public interface HelmetListener {
		void onResult(int code, String message, String value, int requestType);
	}

	/**
	 * Receives GetAccTransferToken, UseAccountMigrate, TransferTokenQuery and AccountMigrateLogin
	 * results.
	 */
	public interface AccountMigrateListener {
    	void onResult(int code, String message, String value, int requestType);
	}

	/**
	 * Receives QuerySwitchOpenID, QueryOpenID, BindingOpenID and SwitchOpenID results.
	 */
	public interface OpenIdListener {
		void onResult(int code, String message, String value, int requestType);
	}

	/**
	 * Receives both GetToolListState and GetToolListBookmark results; the requestType argument
	 * tells them apart.
	 */
	public interface ToolListStateListener {
		void onResult(int code, String message, String value, int requestType);
	}

	/**
	 * Receives FBBinding, QueryFBConnection, FBSwitch and FBLogin results.
	 */
	public interface FbListener {
		void onResult(int code, String message, String value, int requestType);
	}

	public interface VipListener {
		void onResult(int code, String message, String value, int requestType);
	}

	public interface WebAccountListener {
		void onResult(int code, String message, String value, int requestType);
	}

	/**
	 * Result kinds stored under Code in the handler Bundles. Codes 1 to 3 come from sendPost and 4
	 * to 6 from sendGet.
	 */
	enum ResultType {
		PostSuccess(1),
		PostError(2),
		PostException(3),
		GetSuccess(4),
		GetError(5),
		GetException(6);

		private int code;

		ResultType(int code) {
			this.code = code;
		}

		/**
		 * Inverse of getCode. It returns null for any code outside 1 to 6, so callers must handle
		 * null.
		 */
		public static ResultType fromCode(int code) {
			switch (code) {
				case 1:
					return ResultType.PostSuccess;
				case 2:
					return ResultType.PostError;
				case 3:
					return ResultType.PostException;
				case 4:
					return ResultType.GetSuccess;
				case 5:
					return ResultType.GetError;
				case 6:
					return ResultType.GetException;
				default:
					return null;
			}
		}

		public int getCode() {
			return this.code;
		}
	}
}
