/*
 * Sends the VIP-related web requests on background threads and turns their outcomes into
 * ResultListener callbacks. The fetch methods and checkBirthdaySerial build a GET URL and start a
 * task on a new Thread, while connect collects non-empty form fields into params and starts
 * ActionUrlTask. httpGet and httpPost do the blocking I/O and send each outcome as a Message
 * bundle to getHandler or postHandler. parseResult reads the response JSON according to the
 * ApiAction code. setCallback has to run first, because connect reports a missing network through
 * callback and parseResult reports every result through it.
 */
package app.vip;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.dialog.DebugLog;
import app.dialog.ResourceUtils;
import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.json.JSONObject;

public class VipHttpClient {
    /**
     * Production bases use https and their test twins plain http. fetchVipQualifications and
     * fetchGameTools choose between them by testMode. Each base ends in '?', so query pairs are
     * appended directly.
     */
    public static String vipQualificationsUrl = "https://api-sdk.gameservice.example/api/VIPMember/GetVIPMemberQualifications?";
    public static String vipQualificationsTestUrl = "http://api-sdktest.gameservice.example/api/VIPMember/GetVIPMemberQualifications?";

    public static String gameToolsBindUrl = "https://api-sdk.gameservice.example/api/ToolList/GameToolsGameBindVIP?";
    public static String gameToolsBindTestUrl = "http://api-sdktest.gameservice.example/api/ToolList/GameToolsGameBindVIP?";

    /**
     * These endpoints have no test variant here, so their builder methods always use them.
     */
    public static String vipModalInfoUrl = "https://api-sdk.gameservice.example/api/ToolList/GameToolsVIPModalInfo_Get?";
    public static String phoneAccountInfoUrl = "https://api-sdk.gameservice.example/api/VIPMember/PhoneAccountInfo_QuesAdd?";

    public static String birthdaySerialUrl = "https://api-sdk.gameservice.example/api/VIPMember/CheckBirthdaySerial?";


    /**
     * These phone-binding endpoints sit on another host and end without '?'. They suit a form body
     * like the one sendPost writes, not appended query pairs.
     */
    public static String checkBindedUrl = "https://api.gameservice.example/API/PhoneMemberBind/CheckBinded";
    public static String checkVerifyCodeUrl = "https://api.gameservice.example/API/PhoneMemberBind/CheckVerifyCode";
    public static String bindPhoneAccountUrl = "https://api.gameservice.example/API/PhoneMemberBind/BindPhoneAccount";


    /**
     * Shared by every instance. httpGet and httpPost set it back to false in their finally blocks,
     * whatever the outcome.
     */
    public static boolean busy = false;
    final String logTag = "NPVIPhttpLog";
    /**
     * hostActivity is fixed by the constructor and serves system services, locale lookups and
     * stored IDs. activity is assigned only by connect, and httpPost uses it to reach the UI
     * thread.
     */
    private Activity hostActivity;
    Activity activity;
    ResultListener callback;
    /**
     * Rebuilt by every connect call from its non-empty arguments. Because it is a single instance
     * field, a later connect replaces an earlier call's map.
     */
    Map<String, String> params = null;
    private boolean testMode = false;
    /**
     * Worker code delivers outcomes to these handlers as Messages. Each bundle carries Status (a
     * ResultStatus code), VIPType (an ApiAction code) and a payload string.
     */
    Handler postHandler = new PostResultHandler(this);
    Handler getHandler = new GetResultHandler(this);
    /**
     * Returns the first configured locale as Locale.toString(), URL-encoded. For example, zh_TW
     * stays zh_TW, while zh_TW_#Hant becomes zh_TW_%23Hant. Any failure falls back to en_US.
     */
    public String getLanguage(Context context) {

        String language;
        Locale locale;
        try {
            // The locale list exists from Android N onward, so older releases only expose the
            // single configuration locale.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else{
                locale = context.getResources().getConfiguration().locale ;
            }

            language = locale.toString();
            String encodeLanguage = URLEncoder.encode(language,"UTF-8");
            return encodeLanguage;
        } catch (Exception e) {
            return "en_US";
        }

    }
    private ApiAction apiAction;

    /**
     * type is the request's ApiAction code. action holds either the server's msg field or a fixed
     * label chosen by parseResult or connect. response is the raw body, and it is empty for local
     * failures.
     */
    public interface ResultListener {
        void onResult(int code, String action, String response,int type);
    }

    /**
     * Only stores the activity. The listener must be supplied through setCallback before any
     * request is made.
     */
    public  VipHttpClient(Activity activity) {
        hostActivity = activity;

        Log.i(logTag,"deviceIdTask.execute()");

    }

    /**
     * Dispatches on the ApiAction code. VIPMemberQualifications reads "code", GameToolsGameBindVIP
     * and GoldVIPQualifications read "Status", and the other seven read "code" and "msg" and pass
     * msg as the action. A type matching none of the ten codes returns without any callback.
     */
    void parseResult(int type, String response) {
        try {
            Log.i("NPNetWork", "qa");
            if (type == ApiAction.VIPMemberQualifications.getCode()) {
                int code = new JSONObject(response).getInt("code");
                Log.d(logTag, "code = " + code);
                callback.onResult(code, "連線回傳", response, type);
                return;
            }
            if (type == ApiAction.GameToolsGameBindVIP.getCode()) {
                // This endpoint's integer is under "Status" with a capital S. A body carrying only
                // "code" throws here and ends in the -1002 path.
                int code = new JSONObject(response).getInt("Status");
                Log.d(logTag, "code = " + code);
                callback.onResult(code, "連線回傳", response, type);
                return;
            }
            if (type == ApiAction.CheckBinded.getCode()) {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                Log.d(logTag, "code = " + code);
                callback.onResult(code, msg, response, type);
                return;
            }
            if (type == ApiAction.CheckVerifyCode.getCode()) {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                Log.d(logTag, "code = " + code);
                callback.onResult(code, msg, response, type);
                return;
            }
            if (type == ApiAction.BindPhoneAccount.getCode()) {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                Log.d(logTag, "code = " + code);
                callback.onResult(code, msg, response, type);
                return;
            }
            if (type == ApiAction.FianlCheckBinded.getCode()) {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                Log.d(logTag, "code = " + code);
                callback.onResult(code, msg, response, type);
                return;
            }
            if (type == ApiAction.CommunicationBIND.getCode()) {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                Log.d(logTag, "code = " + code);
                callback.onResult(code, msg, response, type);
                return;
            }
            if (type == ApiAction.GoldVIPQualifications.getCode()) {
                int code = new JSONObject(response).getInt("Status");
                Log.d(logTag, "code = " + code);
                callback.onResult(code, "連線回傳", response, type);
                return;
            }
            if (type == ApiAction.PhoneAccountInfoQuesAdd.getCode()) {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                Log.d(logTag, "code = " + code);
                callback.onResult(code, msg, response, type);
                return;
            }
            if (type == ApiAction.CheckBirthdaySerial.getCode()) {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                Log.d(logTag, "code = " + code);
                callback.onResult(code, msg, response, type);
                return;
            }
        } catch (Exception e) {
            Log.i(logTag, "Exception(-1002) : " + e);
            callback.onResult(-1002, "DataParseError", "", type);
        }
    }

    /**
     * Every string argument must be non-null, since each is compared with "". Pass "" to leave a
     * field out. For example, UID "42" and AppID "7" with the rest "" give params UID=42 and
     * AppID=7, plus Language when the locale name is non-empty.
     */
    public void connect(Activity activity, ApiAction api, String UID, String AppID, String PhoneNumber, String Code, String BindType) {
        Log.d(logTag,"start vipHttpConnection");
        this.activity = activity;
        this.apiAction = api;

        // Fails at once with -500 and the request's code, on the calling thread, before params is
        // rebuilt or any thread is started.
        if (!isNetworkAvailable()) {
            callback.onResult(-500, "網路連線失敗", "", api.getCode());
            return;
        }

        params = new HashMap<>();
        if (UID.compareTo("") != 0) {
            params.put("UID", UID);
        }
        if (AppID.compareTo("") != 0) {
            params.put("AppID", AppID);
        }
        if (PhoneNumber.compareTo("") != 0) {
            params.put("PhoneNumber", PhoneNumber);
        }
        if (Code.compareTo("") != 0) {
            params.put("Code", Code);
        }
        if (BindType.compareTo("") != 0) {
            params.put("BindType", BindType);
        }
        // Language here comes from ResourceUtils.getLocaleName rather than getLanguage. It is
        // stored unencoded, because sendPost encodes every value it writes.
        if(ResourceUtils.getLocaleName(hostActivity).toString().compareTo("") !=0)
        {
            params.put("Language", ResourceUtils.getLocaleName(hostActivity).toString());
        }



        for (String key : params.keySet()) {
            DebugLog.info(logTag, " 參數: KEY = " + key + " , Value = " + params.get(key));

        }

        // The task receives this instance, through which it can reach the params, callback and
        // activity just set.
        Thread doUrl = new Thread(new ActionUrlTask(this,api));
        doUrl.start();
    }
    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

  /**
   * appID is appended unencoded, while Language is already encoded by getLanguage. Unlike connect,
   * no network check happens before the thread starts.
   */
  public void fetchGameTools(String appID) {
      String serviceUrl = (testMode)? gameToolsBindTestUrl : gameToolsBindUrl;
      StringBuilder getUrl = new StringBuilder().append(serviceUrl)
              .append("AppID=").append(appID)
              .append("&Language=").append(getLanguage(hostActivity).toString());
      DebugLog.debug(logTag, "get url = " + getUrl.toString() );
      Thread gameBindVip = new Thread(new GameBindVipTask(this, getUrl));
      gameBindVip.start();
  }

    /**
     * OpenID is read with the true flag of EncryptedPrefs.getOpenId and appended exactly as
     * returned.
     */
    public void checkBirthdaySerial(String AppID, String GameUid){
        StringBuilder getUrl = new StringBuilder().append(birthdaySerialUrl)
                .append("AppID=").append(AppID)
                .append("&GameUid=").append(GameUid)
                .append("&OpenID=").append(EncryptedPrefs.getOpenId(hostActivity, true))
                .append("&Language=").append(getLanguage(hostActivity).toString());
        DebugLog.debug(logTag, "get url = " + getUrl.toString());
        Thread birthdaySection = new Thread(new BirthdaySerialTask(this, getUrl));
        birthdaySection.start();
    }

    public void addPhoneAccountInfo(String AppID, String GameUid,  String Name, int Gender, String Birthday, int AgeID, String Email){
        StringBuilder getUrl = new StringBuilder().append(phoneAccountInfoUrl)
                .append("AppID=").append(AppID)
                .append("&GameUid=").append(GameUid)
                .append("&Name=").append(encodeQueryValue(Name))
                .append("&Gender=").append(Gender)
                .append("&Birthday=").append(Birthday)
                .append("&AgeID=").append(AgeID)
                .append("&Email=").append(encodeQueryValue(Email));
        DebugLog.debug(logTag, "get url = " + getUrl.toString());
        Thread iconSection = new Thread(new PhoneAccountInfoTask(this, getUrl));
        iconSection.start();
    }

    // 使用者輸入的查詢參數需編碼
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    /**
     * Consults only Wi-Fi and then mobile networks, and counts a connecting state as available. A
     * true result can therefore still be followed by an I/O failure in the request itself.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
            return true;
        }
        NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileInfo != null && mobileInfo.isConnectedOrConnecting();
    }

    /**
     * Returns {status, body}, where status is not the HTTP code: "200" means a non-empty body was
     * read and "-100000" means an empty one. HTTP error responses instead surface as an
     * IOException from getInputStream, which the caller must treat as a failure.
     */
    public String[] sendPost(String url, Map<String, String> params) throws IOException {
        String httpStatusCode = "";
        String httpResponseBody = "";

        Log.i(logTag,"targeturl = " + url);

        URL target = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        // Both connecting and reading give up after 15 seconds, which surfaces as an IOException
        // such as SocketTimeoutException.
        conn.setReadTimeout(15 * 1000);
        conn.setConnectTimeout(15 * 1000);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);

        //設定請求頭
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("charset", "utf-8");

        String tempparams = "";
        // Builds key=value& pairs with raw keys and encoded values. For example, UID=42 and Code
        // "a b" yield UID=42&Code=a+b&. The order follows the HashMap, and the trailing '&' is
        // kept.
        for (String key : params.keySet())
        {

            String tempParam = key + "=" + URLEncoder.encode(params.get(key), "UTF-8") + "&"; // 編碼
            tempparams += tempParam;
        }
        String postParams = tempparams;

        byte[] myData = postParams.getBytes(Charset.forName("UTF-8"));
        // The length must count UTF-8 bytes, not characters, because any non-ASCII value makes the
        // two differ.
        conn.setRequestProperty("Content-Length", Integer.toString(myData.length));

        conn.connect();

        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
        wr.write(myData);
        wr.flush();
        wr.close();

        // Decodes with the platform default charset and re-adds a newline after every line. A
        // one-line JSON body therefore comes back with a trailing newline, which JSONObject
        // accepts.
        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String line;
        StringBuilder response = new StringBuilder();
        while ((line = rd.readLine()) != null) {
            response.append(line);
            response.append('\n');
        }
        rd.close();
        conn.disconnect();

        httpResponseBody = response.toString();

        // The status is derived from the body alone: any non-empty response, whatever it contains,
        // is reported as "200".
        if (!httpResponseBody.equals("")) {
            httpStatusCode = "200";
        } else {
            httpStatusCode = "-100000";
            httpResponseBody = "";
        }

        rd.close();
        conn.disconnect();
        return new String[]{httpStatusCode, httpResponseBody};
    }

    /**
     * Adds OpenID and sign only when an ID is stored. The regular OpenID is preferred, and the FB
     * one is used only if the first is empty. With neither, the URL carries just AppID, GameUid
     * and Language. sign is the MD5 of appId + appKey + GameUid + "3" + the same ID that goes into
     * OpenID.
     */
    public void fetchVipModalInfo(String AppID, String GameUid) {

// Create URL
        StringBuilder getUrl = new StringBuilder().append(vipModalInfoUrl)
                        .append("AppID=").append(AppID)
                        .append("&GameUid=").append(GameUid)
                        .append("&Language=").append(getLanguage(hostActivity).toString());
        // Presence is checked with the false flag, while the values sent and signed are read with
        // the true flag.
        if( EncryptedPrefs.getOpenId(hostActivity, false).compareTo("") != 0 &&
        EncryptedPrefs.getOpenId(hostActivity, false).length() != 0){
            getUrl.append("&OpenID=").append(EncryptedPrefs.getOpenId(hostActivity, true))
                    .append("&sign=").append(ResourceUtils.md5(
                            HttpAuthClient.appId + HttpAuthClient.appKey +GameUid + "3" +
                                    EncryptedPrefs.getOpenId(hostActivity, true) ));

        }else if (  EncryptedPrefs.getFbOpenId(hostActivity, false).compareTo("") != 0 &&
                EncryptedPrefs.getFbOpenId(hostActivity, false).length() != 0){
            getUrl.append("&OpenID=").append(EncryptedPrefs.getFbOpenId(hostActivity, true))
                    .append("&sign=").append(ResourceUtils.md5(
                            HttpAuthClient.appId + HttpAuthClient.appKey +GameUid + "3" +
                                    EncryptedPrefs.getFbOpenId(hostActivity, true) ));
        }

        DebugLog.debug(logTag, "get url = " + getUrl.toString());
        // Create Task
        Thread iconSection = new Thread(new GoldQualificationsTask(this, getUrl));
        iconSection.start();
    }

    /**
     * ToolListVersion is always 3. Unlike the other GET builders no Language is added, and appID
     * and gameUid go in unencoded.
     */
    public void fetchVipQualifications(final String appID, final String gameUid) {
        // Create URL
        String serviceUrl = (testMode)? vipQualificationsTestUrl: vipQualificationsUrl;
        StringBuilder getUrl = new StringBuilder().append(serviceUrl)
                .append("AppID=").append(appID)
                .append("&GameUid=").append(gameUid)
                .append("&ToolListVersion=").append("3");

        DebugLog.debug(logTag, "get url = " + getUrl.toString());

        // Create Task
        Thread iconSection = new Thread(new VipQualificationsTask(this, getUrl));
        iconSection.start();
    }

    /**
     * Http 請求結果狀態:
     * -> Post/Get 成功/失敗/異常
     */

    enum ResultStatus{
        PostSuccess(1),
        PostError(2),
        PostException(3),

        GetSuccess(4),
        GetError(5),
        GetException(6);

        private int code ;

        ResultStatus(int code){
            this.code = code;
        }
        /**
         * Linear search over the six constants. Any other number, such as 0, yields null, so a
         * handler mapping Status back must cope with null.
         */
        public static ResultStatus fromCode(int code) {
            // values() 會回傳ResultStatus這個enum的所有值
            for(ResultStatus type : ResultStatus.values()) {
                // 如果code值相符
                if(type.getCode() == code) {
                    return type;
                }
            }
            return null;
        }
        public int getCode(){
            return code;
        }
    }
    /**
     * Only HTTP 200 reads the body, joining lines with no separator. Any other code becomes
     * GetError with that code in VIPValue, and any exception becomes GetException with its text.
     * Each path sends exactly one Message to getHandler.
     */
    void httpGet(ApiAction type, String targetUrl) {
        Log.i(logTag,type + " httpGET start");

        HttpURLConnection httpConn = null;
        StringBuilder response = new StringBuilder();

        try {
            URL url = new URL(targetUrl);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setReadTimeout(15 * 1000);
            httpConn.setConnectTimeout(15 * 1000);

            int response_code = httpConn.getResponseCode();

            // HTTP_OK is the inherited 200 constant, so plain http test URLs are checked the same
            // way as https ones.
            if (response_code == HttpsURLConnection.HTTP_OK) {
                InputStream in = httpConn.getInputStream();
                InputStreamReader isr = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(isr);

                String line;

                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }

                reader.close();
                in.close();

                busy = false;

                String respondContent = response.toString();
                Message msg = new Message();
                Bundle bl = new Bundle();

                bl.putInt("Status", ResultStatus.GetSuccess.getCode());
                bl.putString("VIPValue", respondContent);
                bl.putInt("VIPType",type.getCode());

                msg.setData(bl);

                getHandler.sendMessage(msg);
            } else {
                Log.i(logTag, "getResponseCode != HttpsURLConnection.HTTP_OK ");
                Message msg = new Message();
                Bundle bl = new Bundle();

                bl.putInt("Status", ResultStatus.GetError.getCode());
                bl.putString("VIPValue", "Get Error : " + httpConn.getResponseCode());
                bl.putInt("VIPType",type.getCode());


                msg.setData(bl);

                getHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(logTag, "Exception : " + e.toString());
            Message msg = new Message();
            Bundle bl = new Bundle();

            bl.putInt("Status", ResultStatus.GetException.getCode());
            bl.putString("VIPValue", "Get Exception : " + e.toString());
            bl.putInt("VIPType",type.getCode());

            msg.setData(bl);

            getHandler.sendMessage(msg);
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
            busy = false;
            Log.i(logTag, type + " httpGET end");
        }
    }

    /**
     * Mirrors httpGet for POST through sendPost, but each outcome puts its text under a different
     * key. Success uses VIPValue, a "-100000" status uses VIPStatusCode, and an exception uses
     * VIPException. Each path sends one Message to postHandler.
     */
    final void httpPost(ApiAction apiType, String targetur, Map<String, String> params) {
        Log.i(logTag,apiType + " httpPost start");

        try {
            String[] httpResponse;

            httpResponse = sendPost(targetur, params);

            Log.i(logTag,"httpResponse after ");

            Log.i(logTag, "status code= " + httpResponse[0]);

            // Here "200" only means that sendPost read a non-empty body.
            if (httpResponse[0].compareTo("200") == 0) {
                String httpBody = httpResponse[1];

                Message msg = new Message();
                Bundle bl = new Bundle();

                bl.putInt("Status", ResultStatus.PostSuccess.getCode());
                bl.putString("VIPValue", httpBody);
                bl.putInt("VIPType",apiType.getCode());


                msg.setData(bl);

                postHandler.sendMessage(msg);

            } else {
                Log.i(logTag,apiType + " status NO OK");
                Message msg = new Message();
                Bundle bl = new Bundle();

                bl.putInt("Status", ResultStatus.PostError.getCode());
                bl.putInt("VIPType",apiType.getCode());
                bl.putString("VIPStatusCode", "ServerHttpStatusError : " + httpResponse[0]);

                msg.setData(bl);

                postHandler.sendMessage(msg);
            }

        } catch (Exception e) {
            // An SSL failure on an https URL also shows a ToastTask on the UI thread of the
            // activity set by connect. The PostException message below is sent for every
            // exception, including this one.
            if (e instanceof SSLException && targetur.contains("https")) {
                activity.runOnUiThread(new ToastTask(this, e));
                Log.i("GameSdkSSLexception", "" + e.toString());
            } else {
                Log.i(logTag,"Exception = " + e.toString());
            }
            {
                Message msg = new Message();
                Bundle bl = new Bundle();

                bl.putInt("Status", ResultStatus.PostException.getCode());
                bl.putInt("VIPType",apiType.getCode());
                bl.putString("VIPException", e.toString());


                msg.setData(bl);

                postHandler.sendMessage(msg);
            }
        }finally {
            // Cleared regardless of outcome, after the Message has already been handed to
            // postHandler.
            busy = false;
            Log.i(logTag, apiType + " httpPost end");
        }

    }
}
