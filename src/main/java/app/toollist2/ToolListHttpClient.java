/*
 * Builds and sends tool-list, announcement, customer-service, VIP, QR-login and phone-binding
 * requests, then routes each outcome to one of nine callback interfaces chosen by the integer
 * command type. The fetch methods build GET query URLs and hand them to runnables on new threads.
 * sendRequestWithParams and sendVipRequest first run local checks and then fill the shared params
 * and encryptedParams fields before starting a runnable. httpGet, httpPost and uploadFile wrap
 * each outcome in a Message with Code 1 (success), 2 (HTTP status error) or 3 (exception) plus
 * ToolType, and send it to getHandler or postHandler. handleResponse turns a reply body into a
 * status code for the callback of its command, and the local checks call callbacks directly with
 * -501 or -500, so each needed setter must run before a request is sent.
 */
package app.toollist2;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.announcement.model.BoardViewHolder;
import app.dialog.DebugLog;
import app.dialog.LogPoster;
import app.dialog.ResourceUtils;
import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;
import app.login.dialog.AldaTiaClient;
import app.vip.ApiAction;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

/**
 * Each send call overwrites the activity, command and params fields on the instance, so those
 * fields describe only the most recent request.
 */
public class ToolListHttpClient {

    //interface
    public interface BannerCallback{
        /**
         * Shared shape of all nine callbacks: Code is the status read from the reply or a local
         * negative code, json is the raw body or an empty string on failure, and type is the
         * command value that produced the result.
         */
        void onResult(int Code ,String errorMessage ,String json,int type);
    }
    /**
     * Receives results for GetAnnouncementListMainPage and GetAnnouncementListSecondPage; the type
     * argument tells the two apart.
     */
    public interface AnnouncementCallback{
        void onResult(int Code ,String errorMessage ,String json,int type);
    }
    /**
     * Receives results for both GetMemberListItemTitle and FastLogin.
     */
    public interface FastLoginCallback{
        void onResult(int Code ,String errorMessage ,String json,int type);
    }

    public interface PreLoginModalCallback{
        void onResult(int Code ,String errorMessage ,String json,int type);
    }
    /**
     * Receives CheckVerifyCode, BindPhoneAccount and ApiAction.FianlCheckBinded replies, plus the
     * -500 result from sendVipRequest.
     */
    public interface VerifyCallback{
        void onResult(int Code ,String errorMessage ,String json,int type);
    }
    public interface QRCodeLoginCallback{
        void onResult(int Code ,String errorMessage ,String json,int type);
    }
    /**
     * Receives results for GetCustomerServicePage, CSQuestionType, GetCustomerServicesInfo,
     * CSUploadPicture and CheckBinded.
     */
    public interface CustomerServiceCallback{
        void onResult(int Code ,String errorMessage ,String json,int type);
    }
    /**
     * Receives results for GameToolsVVIPMainTitle, GetVIPMemberQualifications,
     * GameToolsVVIPNewDiscountInfo and GetVIPGiftListInfo.
     */
    public interface VvipCallback{
        void onResult(int Code ,String errorMessage ,String json,int type);
    }
    public interface VipStoreLinkCallback {
        void onResult(int Code, String errorMessage, String json, int type);
    }
    /**
     * The callbacks are called with no null check. handleResponse and dispatchCallback catch the
     * resulting exception and only log it. The -501/-500 paths in sendRequestWithParams and
     * sendVipRequest call them outside any try, so the exception reaches the caller.
     */
    private BannerCallback bannerCallback;
    private AnnouncementCallback announcementCallback;
    private FastLoginCallback fastLoginCallback;
    private VerifyCallback verifyCallback;
    private PreLoginModalCallback preLoginModalCallback;
    private CustomerServiceCallback  customerServiceCallback;
    private QRCodeLoginCallback qrCodeLoginCallback;
    private VvipCallback vvipCallback;
    private VipStoreLinkCallback vipStoreLinkCallback;


    /**
     * In the code shown here this is assigned only by sendRequestWithParams and sendVipRequest.
     * uploadFile, runWithPermission and showBrowserDialog read it, so one of those send calls has
     * to run first.
     */
    Activity activity;
    ApiCommand command;
    Map<String, String> params = null;
    /**
     * Filled only for QRCodeLogin, with a single Data entry. sendRequestWithParams resets it to an
     * empty map on each call, but sendVipRequest leaves it untouched.
     */
    Map<String, String> encryptedParams = null;
    /**
     * Receives httpPost and uploadFile outcomes; getHandler receives httpGet outcomes. Both take
     * Bundles keyed Code and ToolType, with the payload under ToolValue, ToolStatusCode or
     * ToolException depending on the outcome.
     */
    Handler postHandler = new ToolListMessageHandler(this);
    Handler getHandler = new ToolValueMessageHandler(this);
    /**
     * Static, so it is shared by every client instance; httpPost clears it after each attempt,
     * success or failure.
     */
    public static boolean isRequesting =false;
    /**
     * The Activity given to the constructor; it is used for connectivity, locale and preference
     * lookups and, unlike activity, is never replaced by later calls.
     */
    private Activity context;
    /**
     * Stores only the context, so the activity and command fields stay null until a send method
     * runs.
     */
    public ToolListHttpClient(Activity activity){
        context = activity;
        Log.i("ToollistLog", "ToolListHttpClient Activity = " + activity);
    }
    final String logTag = "ToollistLog";

//-----------------------Response---------------------------//

    void handleResponse(int toolListCommandType, String httpResponse) {
        // The body must parse as a JSON object. A non-JSON body, a missing key or a non-numeric
        // status throws into the catch at the end, and then no callback fires for that reply.
        Log.i("NPToolNetWork","qa");

        try {

            JSONObject response = new JSONObject(httpResponse);
            Log.i(logTag,"toolListCommandType : " + toolListCommandType);
            // Branches are tested top to bottom and the first match wins. Unless noted otherwise,
            // the status is read as a string under Status and parsed, so {"Status":"1"} yields
            // code 1, while "1.5" fails parseInt and skips the callback.
            if(toolListCommandType == ApiCommand.GetToollistBanner.getValue()) {

                int code = Integer.parseInt(response.getString("Status"));
                Log.i(logTag,"code : " + code);
                bannerCallback.onResult(code,"連線回傳",httpResponse,toolListCommandType);
            }
            else if (toolListCommandType == ApiCommand.GetAnnouncementListMainPage.getValue() ||
                     toolListCommandType == ApiCommand.GetAnnouncementListSecondPage.getValue()) {

                int code = Integer.parseInt(response.getString("Status"));
                Log.i(logTag,"code : " + code);
                announcementCallback.onResult(code,"連線回傳",httpResponse,toolListCommandType);
            }
            else if(toolListCommandType == ApiCommand.GetCustomerServicePage.getValue() ||
                    toolListCommandType == ApiCommand.CSQuestionType.getValue() ||
                    toolListCommandType == ApiCommand.GetCustomerServicesInfo.getValue()||
                    toolListCommandType == ApiCommand.CSUploadPicture.getValue()
                    ){
                int code = Integer.parseInt(response.getString("Status"));
                Log.i(logTag,"code : " + code);
                customerServiceCallback.onResult(code,"連線回傳",httpResponse,toolListCommandType);
            } else if(toolListCommandType == ApiCommand.CheckBinded.getValue()){
                int code = Integer.parseInt(response.getString("code"));
                Log.i(logTag,"code : " + code);
                customerServiceCallback.onResult(code,"連線回傳",httpResponse,toolListCommandType);
            } else if(toolListCommandType == ApiCommand.GetMemberListItemTitle.getValue() || toolListCommandType == ApiCommand.FastLogin.getValue()) {
                int code = Integer.parseInt(response.getString("Status"));
                Log.i(logTag, "code : " + code);
                fastLoginCallback.onResult(code, "連線回傳", httpResponse, toolListCommandType);
            } else if(toolListCommandType == ApiCommand.QRCodeLogin.getValue()) {
                int code = Integer.parseInt(response.getString("Status"));
                Log.i(logTag, "code : " + code);
                qrCodeLoginCallback.onResult(code, "連線回傳", httpResponse, toolListCommandType);
            }
            else if(toolListCommandType == ApiCommand.GameToolsVVIPMainTitle.getValue()){
                int code = Integer.parseInt(response.getString("Status"));
                Log.i(logTag, "code : " + code);
                vvipCallback.onResult(code,"連線回傳",httpResponse,toolListCommandType);
            } else if(toolListCommandType == ApiCommand.GetVIPMemberQualifications.getValue()){
                int code = Integer.parseInt(response.getString("code"));
                Log.i(logTag, "code : " + code);
                vvipCallback.onResult(code,"連線回傳",httpResponse,toolListCommandType);
            } else if(toolListCommandType == ApiCommand.GameToolsVVIPNewDiscountInfo.getValue()){
                int code = Integer.parseInt(response.getString("Status"));
                Log.i(logTag, "code : " + code);
                vvipCallback.onResult(code,"連線回傳",httpResponse,toolListCommandType);
            } else if(toolListCommandType == ApiCommand.GetVIPGiftListInfo.getValue()){
                int code = Integer.parseInt(response.getString("Status"));
                Log.i(logTag, "code : " + code);
                vvipCallback.onResult(code,"連線回傳",httpResponse,toolListCommandType);
            }

            else if(toolListCommandType == ApiCommand.VIPStoreLink.getValue()){
                int code = Integer.parseInt(response.getString("Status"));
                Log.i(logTag, "code : " + code);
                vipStoreLinkCallback.onResult(code,"連線回傳",httpResponse,toolListCommandType);
            } else if(toolListCommandType == ApiCommand.PreLoginModal.getValue() ){
                int code = Integer.parseInt(response.getString("Status"));
                Log.i(logTag, "code : " + code);
                preLoginModalCallback.onResult(code,"連線回傳",httpResponse,toolListCommandType);
            } else if(toolListCommandType == ApiCommand.CheckVerifyCode.getValue() ){
                int code = response.getInt("code");
                String msg = response.getString("msg");
                Log.d(logTag, "code = " + code);
                verifyCallback.onResult(code,msg,httpResponse,toolListCommandType);
            } else if(toolListCommandType == ApiCommand.BindPhoneAccount.getValue() ){
                int code = response.getInt("code");
                String msg = response.getString("msg");
                Log.d(logTag, "code = " + code);
                verifyCallback.onResult(code,msg,httpResponse,toolListCommandType);
            } else if(toolListCommandType ==ApiAction.FianlCheckBinded.getCode()){
                int code = response.getInt("code");
                String msg = response.getString("msg");
                Log.d(logTag, "code = " + code);
                verifyCallback.onResult(code,msg,httpResponse,toolListCommandType);
            }


        } catch (Exception e) {
            // Also catches exceptions thrown from inside a callback; those are only logged and
            // never re-delivered. A type matching no branch produces no callback and no log beyond
            // the type line.
            Log.d(logTag,"Exception = " + e.toString());
        }
    }

    // Routes a failed request (HTTP status error, exception) to the callback of its command, as
    // handleResponse routes a reply.
    void dispatchCallback(int code, int toolListCommandType, String errorMessage) {
        try {
            // Every branch passes an empty json string. CheckBinded is grouped with the
            // customer-service commands here, the same as in handleResponse.
            if (toolListCommandType == ApiCommand.GetToollistBanner.getValue()) {
                bannerCallback.onResult(code, errorMessage, "", toolListCommandType);
            } else if (toolListCommandType == ApiCommand.GetAnnouncementListMainPage.getValue() ||
                    toolListCommandType == ApiCommand.GetAnnouncementListSecondPage.getValue()) {
                announcementCallback.onResult(code, errorMessage, "", toolListCommandType);
            } else if (toolListCommandType == ApiCommand.GetCustomerServicePage.getValue() ||
                    toolListCommandType == ApiCommand.CSQuestionType.getValue() ||
                    toolListCommandType == ApiCommand.GetCustomerServicesInfo.getValue() ||
                    toolListCommandType == ApiCommand.CSUploadPicture.getValue() ||
                    toolListCommandType == ApiCommand.CheckBinded.getValue()) {
                customerServiceCallback.onResult(code, errorMessage, "", toolListCommandType);
            } else if (toolListCommandType == ApiCommand.GetMemberListItemTitle.getValue() ||
                    toolListCommandType == ApiCommand.FastLogin.getValue()) {
                fastLoginCallback.onResult(code, errorMessage, "", toolListCommandType);
            } else if (toolListCommandType == ApiCommand.QRCodeLogin.getValue()) {
                qrCodeLoginCallback.onResult(code, errorMessage, "", toolListCommandType);
            } else if (toolListCommandType == ApiCommand.GameToolsVVIPMainTitle.getValue() ||
                    toolListCommandType == ApiCommand.GetVIPMemberQualifications.getValue() ||
                    toolListCommandType == ApiCommand.GameToolsVVIPNewDiscountInfo.getValue() ||
                    toolListCommandType == ApiCommand.GetVIPGiftListInfo.getValue()) {
                vvipCallback.onResult(code, errorMessage, "", toolListCommandType);
            } else if (toolListCommandType == ApiCommand.VIPStoreLink.getValue()) {
                vipStoreLinkCallback.onResult(code, errorMessage, "", toolListCommandType);
            } else if (toolListCommandType == ApiCommand.PreLoginModal.getValue()) {
                preLoginModalCallback.onResult(code, errorMessage, "", toolListCommandType);
            } else if (toolListCommandType == ApiCommand.CheckVerifyCode.getValue() ||
                    toolListCommandType == ApiCommand.BindPhoneAccount.getValue()) {
                verifyCallback.onResult(code, errorMessage, "", toolListCommandType);
            } else {
                // Reached by any type without a branch, including ApiAction.FianlCheckBinded,
                // which handleResponse does route; the failure is then only logged.
                Log.d(logTag, "No callback for type " + toolListCommandType + " : " + code + " " + errorMessage);
            }
        } catch (Exception e) {
            Log.d(logTag, "Exception = " + e.toString());
        }
    }

//-----------------------HTTP GET---------------------------//

    void httpGet(ApiCommand command, String strUrl) {

        Log.i(logTag, command + " httpGET start");
        HttpURLConnection conn = null;
        try {
            // openConnection uses GET by default. Nothing is sent until getResponseCode is called
            // below.
            conn = (HttpURLConnection) new URL(strUrl).openConnection();
            // Both timeouts are 1000 * 15 = 15000 ms, so a stalled connect or read fails after 15
            // seconds and takes the Code 3 path.
            conn.setReadTimeout(1000 * 15);
            conn.setConnectTimeout(1000 * 15);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuffer stringBuffer = new StringBuffer();
                String line;
                // readLine drops line breaks, so a multi-line body is joined without separators;
                // JSON bodies are unaffected.
                while ((line = br.readLine()) != null)
                    stringBuffer.append(line);
                br.close();
                is.close();
                // Clears the static HttpAuthClient.busy flag; the finally block clears it again,
                // so it ends false on every outcome.
                HttpAuthClient.busy=false;
                String strResult = stringBuffer.toString();

                // Code 1 carries the full body under ToolValue. Messages go to getHandler, which
                // processes them on its own Looper thread rather than this worker thread.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("Code",1);
                bundle.putString("ToolValue",strResult);
                bundle.putInt("ToolType",command.getValue());
                message.setData(bundle);
                getHandler.sendMessage(message);

            }else
            {
                Log.i(logTag, "getResponseCode != HttpsURLConnection.HTTP_OK ");
                // Code 2 carries text such as "Get Error : 404". The repeated getResponseCode call
                // returns the cached status without a second request.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("Code",2);
                bundle.putString("ToolValue", "Get Error : " + conn.getResponseCode());
                bundle.putInt("ToolType",command.getValue());
                message.setData(bundle);
                getHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(logTag, "Exception : " + e.toString());
            // Code 3 carries the exception text under ToolValue, the same key the success path
            // uses for the body.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("Code", 3);
            bundle.putString("ToolValue", "Get Exception : " + e.toString());
            bundle.putInt("ToolType", command.getValue());
            message.setData(bundle);
            getHandler.sendMessage(message);
        } finally {
            // Runs on every outcome, so the connection is released even after an exception.
            if (conn != null)
                conn.disconnect();
            HttpAuthClient.busy=false;
            Log.i(logTag, command + " httpGET end");
        }
    }

//-----------------------HTTP POST---------------------------//

    void httpPost(ApiCommand command, String strUrl, Map<String,String> params) {

        try {
            // -1 is the value passed for every command except CSQuestionType, which gets 100000;
            // how postForm applies the value is decided inside LogPoster.
            int timeoutFix = -1;
            if (command == ApiCommand.CSQuestionType) {
                timeoutFix = 100000;
            }
            // postForm returns the status as a string in slot 0 and the body in slot 1, as the
            // checks below rely on.
            String[] httpResponse = new LogPoster().postForm(strUrl, params, timeoutFix);
            Log.i(logTag, "httpResponse after ");
            Log.i(logTag, "status code= " + httpResponse[0]);
            // An exact string comparison: only "200" counts as success, so a 201 or 204 reply
            // takes the Code 2 branch.
            if (httpResponse[0].compareTo("200") == 0) {
                String strResult = httpResponse[1];
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("Code",1);
                bundle.putInt("ToolType",command.getValue());
                bundle.putString("ToolValue",strResult);
                message.setData(bundle);
                postHandler.sendMessage(message);
            }
            else
            {
                Log.i(logTag, "status NO OK");
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("Code",2);
                bundle.putInt("ToolType",command.getValue());
                // The status error goes under ToolStatusCode rather than ToolValue, for example
                // "ServerHttpStatusError : 500".
                bundle.putString("ToolStatusCode", "ServerHttpStatusError : " + httpResponse[0]);
                message.setData(bundle);
                postHandler.sendMessage(message);
            }
            // Cleared after either branch here and again in the catch, so the static flag ends
            // false on every outcome.
            isRequesting = false;
        } catch (Exception e) {
            // An SSLException gets only an extra log line under a separate tag; it then follows
            // the same Code 3 path as any other exception.
            if (e instanceof SSLException) {
                Log.i("SdkSSLexception", e + "");
            }
            isRequesting = false;
            e.printStackTrace();
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("Code", 3);
            bundle.putInt("ToolType", command.getValue());
            // The Message carries only the fixed text HttpPostError; the real exception appears
            // only in the printed stack trace.
            bundle.putString("ToolException", "HttpPostError");
            message.setData(bundle);
            postHandler.sendMessage(message);

        }
    }
    void runWithPermission(final Map<String,String> sdkData) {
        // Hands the activity field and a WebLoginListener, which holds this client and sdkData, to
        // the AldaTiaClient singleton's fastLogin.
        AldaTiaClient.getInstance().fastLogin(activity, new WebLoginListener(this, sdkData));

    }

    /**
     * Drops the last character whatever it is, so "a=1&b=2&" becomes "a=1&b=2". Null and empty
     * strings are returned unchanged.
     */
    private static String trimTrailingChar(String value) {
        if (value != null && value.length() > 0) {
            return value.substring(0, value.length() - 1);
        }
        return value;
    }

    final void showBrowserDialog(String url) {
        // The dialog shows the URL as its content. The neutral button label comes from the
        // to_browser_btn_1 string resource, and the dialog is attached through the activity
        // field's fragment manager under the tag TAG.
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", url);
        bundle.putString("canterbtn", ResourceUtils.getStringValue(activity, "to_browser_btn_1"));
        dialog.setArguments(bundle);
        dialog.setNeutralListener(new NoOpDialogListener(this));
        dialog.show(activity.getFragmentManager(), "TAG");
    }
    private boolean isConfigValid(){
        // Both appId and appKey must be non-null and non-empty. For example, appId "123" with
        // appKey "" returns false, and sendRequestWithParams then reports -501.
        if (HttpAuthClient.appId == null || HttpAuthClient.appKey == null
                || HttpAuthClient.appId.length() == 0 || HttpAuthClient.appKey.length() == 0) {
            return false;
        }
        return true;
    }

    private boolean isNetworkAvailable(){
        Log.d("ToollistLog","Activity = " + context);
        // CONNECTIVITY_SERVICE is a static constant reached through the instance; the lookup
        // always uses the constructor's context.
        ConnectivityManager CnnMgr = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked before mobile. A connection that is still connecting counts as
        // available, and only these two network types are queried.
        NetworkInfo wifiInfo = CnnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
            return true;
        }
        NetworkInfo mobileInfo = CnnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileInfo != null && mobileInfo.isConnectedOrConnecting();

    }


//-----------------------對外介面---------------------------//

    public void fetchMainTitle(){

        // Query values are appended as they are, with no encoding. GameUid and the locale name are
        // read at call time.
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.gamesdk.example/api/ToolList/GameToolsVVIPMainTitle?");
        sb.append("AppID=").append(HttpAuthClient.appId);
        sb.append("&").append("Language=").append(ResourceUtils.getLocaleName(context).toString());
        sb.append("&").append("GameUid=").append(EncryptedPrefs.getGameUid(context, true));
        sb.append("&").append("OStype=").append("1");
        // OStype and ToolListVersion are fixed at "1" and "3" for this request.
        sb.append("&").append("ToolListVersion=").append("3");



        DebugLog.debug(logTag, "get url = " + sb.toString());

        // The runnable receives the StringBuilder itself rather than a String, and the thread
        // starts at once, so this method returns before any network work happens.
        GameToolsVVIPTitleRunnable runnable = new GameToolsVVIPTitleRunnable(this,sb);

        new Thread(runnable).start();
    }

    public void sendRequest(Activity activity, ApiCommand command, int moduleId, String qrToken){
        // Passes empty roleId and version. version feeds only the GetCustomerServicesInfo
        // QuestionType, so this overload sends an empty QuestionType for that command.
        sendRequestWithParams(activity, command, moduleId, qrToken, "", "");
    }
    public void sendRequestWithParams(Activity activity, ApiCommand command, int moduleId, String qrToken, String roleId, String version){
        // Stored before any check so that later steps and the runnable see this request's activity
        // and command.
        this.activity = activity;
        this.command = command;
        // The config check runs before the network check. Either failure calls the callback
        // synchronously on the caller's thread with -501 or -500 and sends nothing; commands
        // listed in neither chain, such as CheckVerifyCode, get no callback at all.
        if(!isConfigValid()){

            if(command ==ApiCommand.GetToollistBanner) {
                bannerCallback.onResult(-501,"Appid or Appkey error","",command.getValue());
            }else if (command==ApiCommand.GetAnnouncementListMainPage || command==ApiCommand.GetAnnouncementListSecondPage){
                announcementCallback.onResult(-501,"Appid or Appkey error","",command.getValue());
            }else if(command ==ApiCommand.GetCustomerServicePage ||
                    command ==ApiCommand.CSQuestionType ||
                    command ==ApiCommand.GetCustomerServicesInfo ||
                    command ==ApiCommand.CSUploadPicture||
                    command ==ApiCommand.CheckBinded ){
                customerServiceCallback.onResult(-501,"Appid or Appkey error","",command.getValue());
            }
            else if(command ==ApiCommand.GetMemberListItemTitle || command ==ApiCommand.FastLogin){
                fastLoginCallback.onResult(-501,"Appid or Appkey error","",command.getValue());
            }
            else if(command ==ApiCommand.QRCodeLogin){
                qrCodeLoginCallback.onResult(-501,"Appid or Appkey error","",command.getValue());
            }

            else if(command ==ApiCommand.GetVIPGiftListInfo){
                vvipCallback.onResult(-501,"Appid or Appkey error","",command.getValue());
            }
            else if(command ==ApiCommand.VIPStoreLink){
                vipStoreLinkCallback.onResult(-501,"Appid or Appkey error","",command.getValue());
            }
            else if(command ==ApiCommand.PreLoginModal){
                preLoginModalCallback.onResult(-501,"Appid or Appkey error","",command.getValue());
            }

        } else if(!isNetworkAvailable()){
            if(command ==ApiCommand.GetToollistBanner) {
                bannerCallback.onResult(-500,"網路連線失敗","",command.getValue());
            }else if (command==ApiCommand.GetAnnouncementListMainPage || command==ApiCommand.GetAnnouncementListSecondPage){
                announcementCallback.onResult(-500,"網路連線失敗","",command.getValue());
            }else if(command ==ApiCommand.GetCustomerServicePage ||
                    command ==ApiCommand.CSQuestionType ||
                    command ==ApiCommand.GetCustomerServicesInfo ||
                    command ==ApiCommand.CSUploadPicture ||
                    command ==ApiCommand.CheckBinded ){
                customerServiceCallback.onResult(-500,"網路連線失敗","",command.getValue());
            }
            else if(command ==ApiCommand.GetMemberListItemTitle || command ==ApiCommand.FastLogin){
                fastLoginCallback.onResult(-500,"網路連線失敗","",command.getValue());
            }
            else if(command ==ApiCommand.QRCodeLogin){
                qrCodeLoginCallback.onResult(-500,"網路連線失敗","",command.getValue());
            }
            else if(command ==ApiCommand.GetVIPGiftListInfo){
                vvipCallback.onResult(-500,"Appid or Appkey error","",command.getValue());
            } else if(command ==ApiCommand.VIPStoreLink){
                vipStoreLinkCallback.onResult(-500,"Appid or Appkey error","",command.getValue());
            }
            else if(command ==ApiCommand.PreLoginModal){
                preLoginModalCallback.onResult(-500,"網路連線失敗","",command.getValue());
            }
        }else{
            // Both maps are replaced for every request. Common fields go in first, and Index is
            // added only when moduleId is not -1, so moduleId 0 sends Index "0".
            encryptedParams = new HashMap<String, String>();
            params = new HashMap<String, String>();
            params.put("AppID", HttpAuthClient.appId);
            params.put("OSType", "1");
            params.put("PackageName",ResourceUtils.getPackageName2(context));
            params.put("Language", ResourceUtils.getLocaleName(context).toString());
            if(moduleId != -1) { params.put("Index",Integer.toString(moduleId)); }
            // If both ids are stored, the GooglePlay open id is chosen over the FB one. The sign
            // is the MD5 of appId + appKey + gameUid + "3" + openId; for example, "A", "K", "G"
            // and "O" give md5("AKG3O"). When neither id is stored, OpenID, OpenIDChannel and sign
            // are all left out.
            if(command == ApiCommand.VIPStoreLink){
                params.put("GameUID", EncryptedPrefs.getGameUid(activity,true));
                params.put("DBVersion", "3");
                // The compareTo and length tests both require a non-empty value read with the
                // false flag; the value actually sent is read again with the true flag.
                if(EncryptedPrefs.getOpenId(context,false).compareTo("") != 0 && EncryptedPrefs.getOpenId(context,false).length() != 0){
                    params.put("OpenID", EncryptedPrefs.getOpenId(context,true));
                    params.put("OpenIDChannel", "GooglePlay");
                    params.put("sign", ResourceUtils.md5(HttpAuthClient.appId + HttpAuthClient.appKey + EncryptedPrefs.getGameUid(activity,true) + "3" + EncryptedPrefs.getOpenId(context,true)));
                }
                else if(EncryptedPrefs.getFbOpenId(context,false).compareTo("") != 0 && EncryptedPrefs.getFbOpenId(context,false).length() != 0){
                    params.put("OpenID", EncryptedPrefs.getFbOpenId(context,true));
                    params.put("OpenIDChannel", "FB");
                    params.put("sign", ResourceUtils.md5(HttpAuthClient.appId + HttpAuthClient.appKey + EncryptedPrefs.getGameUid(activity,true) + "3" + EncryptedPrefs.getFbOpenId(context,true)));
                }


            }
            else if (command == ApiCommand.GetVIPGiftListInfo){
                params.put("UID", EncryptedPrefs.getUid(activity,true));
                params.put("Account", EncryptedPrefs.getAccount(activity,true));
                params.put("DBVersion", "3");

                // open id
                if(EncryptedPrefs.getOpenId(context,false).compareTo("") != 0 && EncryptedPrefs.getOpenId(context,false).length() != 0){
                    params.put("OpenID", EncryptedPrefs.getOpenId(context,true));
                    params.put("OpenIDChannel", "GooglePlay");
                    params.put("sign", ResourceUtils.md5(HttpAuthClient.appId + "GooglePlay" + EncryptedPrefs.getOpenId(context,true) + "3" + EncryptedPrefs.getUid(activity,true)));
                }
                else if(EncryptedPrefs.getFbOpenId(context,false).compareTo("") != 0 && EncryptedPrefs.getFbOpenId(context,false).length() != 0){
                    params.put("OpenID", EncryptedPrefs.getFbOpenId(context,true));
                    params.put("OpenIDChannel", "FB");
                    params.put("sign", ResourceUtils.md5(HttpAuthClient.appId + "FB" + EncryptedPrefs.getFbOpenId(context,true) + "3" + EncryptedPrefs.getUid(activity,true)));
                }
            }
            else if(command ==ApiCommand.GetCustomerServicePage){
                // Serverid and Role come from static AldaTiaClient fields, so they must be set
                // before this request is built. The sign follows the same formula as VIPStoreLink.
                params.put("Uid",EncryptedPrefs.getGameUid(activity,true));
                params.put("Serverid",AldaTiaClient.serverId);
                params.put("Role",AldaTiaClient.roleId);
                params.put("DBVersion", "3");
                if(EncryptedPrefs.getOpenId(context,false).compareTo("") != 0 && EncryptedPrefs.getOpenId(context,false).length() != 0){
                    params.put("OpenID", EncryptedPrefs.getOpenId(context,true));
                    params.put("OpenIDChannel", "GooglePlay");
                    params.put("sign", ResourceUtils.md5(HttpAuthClient.appId + HttpAuthClient.appKey + EncryptedPrefs.getGameUid(activity,true) + "3" + EncryptedPrefs.getOpenId(context,true)));
                }
                else if(EncryptedPrefs.getFbOpenId(context,false).compareTo("") != 0 && EncryptedPrefs.getFbOpenId(context,false).length() != 0){
                    params.put("OpenID", EncryptedPrefs.getFbOpenId(context,true));
                    params.put("OpenIDChannel", "FB");
                    params.put("sign", ResourceUtils.md5(HttpAuthClient.appId + HttpAuthClient.appKey + EncryptedPrefs.getGameUid(activity,true) + "3" + EncryptedPrefs.getFbOpenId(context,true)));
                }
            }else if (command==ApiCommand.QRCodeLogin){

                // Unlike the other commands, the FB id is checked first here. When it is empty,
                // the GooglePlay channel is used with whatever getOpenId returns, even an empty
                // value.
                if(EncryptedPrefs.getFbOpenId(activity,false).compareTo("") != 0 && EncryptedPrefs.getFbOpenId(activity,false).length() != 0) {

                    // FB 登入
                    params.put("OpenIDChannel", "FB");
                    params.put("OpenID",EncryptedPrefs.getFbOpenId(activity,true));
                }else{
                    // google 登入
                    params.put("OpenIDChannel", "GooglePlay");
                    params.put("OpenID", EncryptedPrefs.getOpenId(activity,true));

                }

                params.put("Account",EncryptedPrefs.getAccount(activity,true));
                params.put("UID",EncryptedPrefs.getGameUid(activity,true));
                params.put("OSVersion", "Android API level " + ResourceUtils.getSdkVersion());
                params.put("DeviceID", HttpAuthClient.cachedValue);
                params.put("Token", HttpAuthClient.cachedKey);
                params.put("QRToken", qrToken);
                // The Sign key is capitalised, unlike the lowercase sign used by the other
                // commands. Its value is the MD5 of appId + account + gameUid + qrToken + appKey.
                params.put("Sign", ResourceUtils.md5(HttpAuthClient.appId + EncryptedPrefs.getAccount(activity,true) + EncryptedPrefs.getGameUid(activity,true) + qrToken + HttpAuthClient.appKey));

                /*
                    加密參數
                */

                String Orgin_Data = "";
                // Joins every entry as key=value&. The order follows HashMap iteration rather than
                // insertion order, and values are not encoded.
                for (String strKey: params.keySet()) {
                    Orgin_Data += strKey + "=" + params.get(strKey)+"&";
                }
                if(!Orgin_Data.isEmpty()){
                    // Removes the trailing & left by the loop, so the result looks like
                    // "AppID=1&OSType=1" with no separator at the end.
                    Orgin_Data = trimTrailingChar(Orgin_Data);
                }
                DebugLog.info(logTag,"未加密 參數: KEY = Data , Value = " + Orgin_Data);
                String secretKey = "ENCRYPTION_KEY_PLACEHOLDER";
                try {
                    Orgin_Data = EncryptedPrefs.encryptBase64(Orgin_Data, secretKey);
                    DebugLog.info(logTag,"加密後 參數: KEY = Data , Value = " + Orgin_Data);

                } catch (Exception e) {
                    Log.d(logTag, e.toString());
                }

                // Data is the only entry in encryptedParams; params still holds the same fields in
                // readable form.
                encryptedParams.put("Data",Orgin_Data);

            }
            else if(command ==ApiCommand.CSQuestionType){
                // CSQuestionType and GetCustomerServicesInfo differ only in PageName ("1" or "2")
                // and QuestionType ("0" or the version argument).
                params.put("Uid", EncryptedPrefs.getGameUid(activity,true));
                params.put("DBVersion", "3");
                params.put("PageName", "1");
                params.put("QuestionType", "0");
                params.put("ServerID",AldaTiaClient.serverId);
                params.put("RoleID",AldaTiaClient.roleId);
            }else if(command ==ApiCommand.GetCustomerServicesInfo){
                params.put("Uid",EncryptedPrefs.getGameUid(activity,true));
                params.put("DBVersion", "3");
                params.put("PageName", "2");
                params.put("ServerID",AldaTiaClient.serverId);
                params.put("RoleID",AldaTiaClient.roleId);
                params.put("QuestionType",version);//傳輸過來的int用這裡纔塞入
            }
            else if(command ==ApiCommand.CheckBinded){
                // CheckBinded adds only UID to the common fields and has no sign.
                params.put("UID", EncryptedPrefs.getGameUid(activity,true));
            }
            else if(command ==ApiCommand.GetAnnouncementListMainPage || command ==ApiCommand.FastLogin){

                // Here UID comes from getUid, not getGameUid, and the sign is the MD5 of appId +
                // appKey + uid. GetAnnouncementListSecondPage matches no branch and sends only the
                // common fields.
                params.put("UID", EncryptedPrefs.getUid(activity,true));
                params.put("Role", AldaTiaClient.roleId);
                params.put("sign", ResourceUtils.md5(HttpAuthClient.appId + HttpAuthClient.appKey + EncryptedPrefs.getUid(activity,true)));
            }
            else if(command == ApiCommand.GetToollistBanner){
                params.put("ToolListVersion", "3");
            }
            for (String key: params.keySet()) {
                DebugLog.info(logTag," 參數: KEY = " + key + " , Value = " + params.get(key));
            }
            // The runnable gets this client and the command, and the request happens on the new
            // thread. The params fields stay on the instance, so a later send call replaces them.
            ToolListUrlRequest runnable = new ToolListUrlRequest(this, command);
            new Thread(runnable).start();
        }
    }
    /**
     * There is no app id or key check here. Every argument must be non-null, because each one is
     * compared against "" before use.
     */
    public void sendVipRequest(Activity activity, ApiCommand command,  String uid,String appid,String phone,String code,String bindtype,String language){
        Log.d("ToollistLog","start vipHttpConnection");
        this.activity = activity;
        this.command = command;
        // Unlike sendRequestWithParams, the network failure always goes to verifyCallback whatever
        // the command is.
        if(!isNetworkAvailable()){
            verifyCallback.onResult(-500,"網路連線失敗","",command.getValue());
        }else {

            // Only params is rebuilt. Each field is added only when its argument is non-empty, so
            // an empty code sends no Code key at all.
            params = new HashMap<String, String>();
            if (uid.compareTo("") != 0) {
                params.put("UID", uid);
            }
            if (appid.compareTo("") != 0) {
                params.put("AppID", appid);
            }
            if (phone.compareTo("") != 0) {
                params.put("PhoneNumber", phone);
            }
            if (language.compareTo("") != 0) {
                params.put("Language", language);
            }
            if (code.compareTo("") != 0) {
                params.put("Code", code);
            }
            if (bindtype.compareTo("") != 0) {
                params.put("BindType", bindtype);
            }

            for (String key : params.keySet()) {
                DebugLog.info(logTag, " 參數: KEY = " + key + " , Value = " + params.get(key));
            }

            // Started on a new thread, so this method returns before the request completes.
            PhoneBindRequest runnable = new PhoneBindRequest(this, command);
            new Thread(runnable).start();
        }

    }
    /**
     * Runs the whole upload on the calling thread and reports the outcome through postHandler.
     * Android's main-thread network check would throw into the catch here and post Code 3, so
     * callers need a background thread.
     */
    public void uploadFile(ApiCommand command,List<BoardViewHolder> uri,Map<String,String> mapInput)
    {
        List<String> uriList = new ArrayList<String>();

        // Only paths naming an existing regular file are kept; other entries are dropped without
        // notice.
        for (BoardViewHolder item : uri) {
            if(new File(item.getName()).isFile()){
                uriList.add(item.getName());
            }
        }

        // Writes into the caller's map, overwriting any existing Appid, Uid or Language. Uid comes
        // from the activity field, which must already be set.
        mapInput.put("Appid", HttpAuthClient.appId);
        mapInput.put("Uid", EncryptedPrefs.getUid(activity,true));
        mapInput.put("Language", ResourceUtils.getLocaleName(context).toString());

        for (String item: uriList) {
            Log.d(logTag,"picture = " + item);
        }

        for (Map.Entry<String, String> entry : mapInput.entrySet()) {
            Log.d(logTag,"Key = " + entry.getKey() + " , values = " + entry.getValue());
        }

        String PHPScripturl = "https://api.gamesdk.example/api/CSTools/PostFile";

        try {
            HttpURLConnection con = null;
            BufferedReader br = null;
            DataOutputStream os = null;
            int bytesRead, bytesAvailable, bufferSize;
            byte[] buffer;
            // 1 * 1024 * 1024 = 1048576 bytes is the largest single read from a file.
            int maxBufferSize = 1 * 1024 * 1024;

            String lineEnd = "\r\n";
            String twoHyphens = "--";
            // Each part begins with "--*****" plus CRLF, and the body ends with "--*****--" plus
            // CRLF, matching the boundary declared in Content-Type.
            String boundary =  "*****";

            URL url = new URL(PHPScripturl);
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST"); //HTTP Post Method
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("ENCTYPE", "multipart/form-data");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
            os = new DataOutputStream(con.getOutputStream());

            for(int j = 0;j < uriList.size();j++){
                String value = uriList.get(j);

                Log.d(logTag,"uri = " + value);

                os.writeBytes(twoHyphens + boundary + lineEnd);

                // Every file part uses the field name uploaded_file and the full local path as its
                // filename, and it is always labelled image/jpeg.
                os.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\"" + uriList.get(j) + "\"" + lineEnd);
                os.writeBytes("Content-Type: image/jpeg" + lineEnd);
                os.writeBytes(lineEnd);
                FileInputStream fileInputStream = new FileInputStream(uriList.get(j));
                // The chunk size comes from available() capped at maxBufferSize, and reading
                // repeats until read returns zero or less.
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buffer = new byte[bufferSize];

                // Read file
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);

                while (bytesRead > 0)
                {
                    os.write(buffer, 0, bufferSize);
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);

                }

                fileInputStream.close();
                os.writeBytes(lineEnd);
            }

            // Plain form fields follow the file parts, each as a named part holding its value on
            // one line.
            for (Map.Entry<String, String> entry : mapInput.entrySet()) {

                os.writeBytes(twoHyphens + boundary + lineEnd);
                os.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + lineEnd);
                os.writeBytes(lineEnd);
                os.writeBytes(entry.getValue() + lineEnd);
            }

            os.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);



            // Getting the response code finishes the request body and waits for the server's
            // status.
            int responseCode = con.getResponseCode();
            //Log the server response code and message
            Log.i("uploadFile","HTTP Response is : "+ con.getResponseMessage() + ": " + responseCode);
            if(responseCode == HttpURLConnection.HTTP_OK){
                br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null)
                {
                    // Line breaks are put back as CRLF, unlike httpGet, which joins lines with
                    // nothing between them.
                    response.append(line + lineEnd);
                }
                Log.d(logTag,"response.toString() = " + response.toString());
                String httpResponse = response.toString();

                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("Code",1);
                bundle.putInt("ToolType",command.getValue());
                bundle.putString("ToolValue",httpResponse);
                message.setData(bundle);
                postHandler.sendMessage(message);
            }else
            {
                Log.i(logTag, "status NO OK");
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("Code",2);
                bundle.putInt("ToolType",command.getValue());
                // A non-200 reply reports the fixed value -100000 instead of the server's actual
                // status code.
                bundle.putString("ToolStatusCode", "ServerHttpStatusError : " + -100000 );
                message.setData(bundle);
                postHandler.sendMessage(message);
            }

            if (br != null) {
                br.close();
            }
            os.flush();
            os.close();
        } catch (Exception e) {

            e.printStackTrace();
            Log.e(logTag, "Upload file to server Exception , Exception : " + e.toString());
            // Any failure, including a missing file or an I/O error, is reported as Code 3 with
            // the text HttpPostError.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("Code", 3);
            bundle.putInt("ToolType", command.getValue());
            bundle.putString("ToolException", "HttpPostError");
            message.setData(bundle);
            postHandler.sendMessage(message);
        }

    }


    /**
     * Each setter replaces the single listener of its kind, so only the last one registered
     * receives results.
     */
    public  void setBannerCallback(BannerCallback callback){

        bannerCallback=callback;
    }
    public  void setAnnouncementCallback(AnnouncementCallback callback){

        announcementCallback=callback;
    }
    public void setFastLoginCallback(FastLoginCallback callback){
        fastLoginCallback=callback;
    }
    public void setVerifyCallback(VerifyCallback callback){
        verifyCallback=callback;
    }
    public void setPreLoginModalCallback(PreLoginModalCallback callback){
        preLoginModalCallback=callback;
    }

    public void setQRCodeLoginCallback(QRCodeLoginCallback callback){
        qrCodeLoginCallback = callback;
    }
    public void setCustomerServiceCallback(CustomerServiceCallback callback){
        customerServiceCallback = callback;
    }

    public void setVvipCallback(VvipCallback callback){vvipCallback = callback;}

    public void setVipStoreLinkCallback(VipStoreLinkCallback callback){ vipStoreLinkCallback = callback;}


    /**
     * prepackagename is sent as PreAppID. UID and the locale are read from context at call time
     * and appended without encoding.
     */
    public void fetchPreLoginModal(String prepackagename){

        StringBuilder sb = new StringBuilder();
        sb.append("https://api.gamesdk.example/api/ToolList/PreLoginModal_Get?");
        sb.append("AppID=").append(HttpAuthClient.appId);
        sb.append("&").append("OSType=").append("1");
        sb.append("&").append("PreAppID=").append(prepackagename);
        sb.append("&").append("UID=").append(EncryptedPrefs.getUid(context,true));
        sb.append("&").append("Language=").append(ResourceUtils.getLocaleName(context).toString());
        DebugLog.debug(logTag, "get url = " + sb.toString());

        // The runnable receives this client and the unfinished StringBuilder and runs on a new
        // thread, so results arrive asynchronously.
        PreLoginModalRunnable runnable = new PreLoginModalRunnable(this,sb);

        new Thread(runnable).start();

    }
    public void fetchVvipDiscountInfo() {

        // Sends only AppID and Language and carries no user id or sign.
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.gamesdk.example/api/ToolList/GameToolsVVIPNewDiscountInfo?");
        sb.append("AppID=").append(HttpAuthClient.appId);
        sb.append("&").append("Language=").append(ResourceUtils.getLocaleName(context).toString());
        DebugLog.debug(logTag, "get url = " + sb.toString());

        // Like the other fetch methods, this returns as soon as the thread starts.
        DiscountInfoRunnable runnable = new DiscountInfoRunnable(this, sb);

        new Thread(runnable).start();
    }

}
