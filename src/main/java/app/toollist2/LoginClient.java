/*
 * Runs a device login over HTTP. login checks credentials and connectivity, builds the form fields
 * and an MD5 sign, then starts AdvertIdTask. The ad ID returns through AdvertIdHandler into
 * startLogin, which adds DeviceID and starts LoginRequestRunnable on a new thread. That thread
 * calls sendRequest, which posts httpPost's result to ResponseHandler, and parseResponse reports
 * to StatusCallback. Since params and the static requesting flag are shared across these threads,
 * startLogin must follow login, and setCallback must precede it.
 */
package app.toollist2;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

import app.login.dialog.HttpAuthClient;

public class LoginClient {

    private Activity hostActivity;
    StatusCallback callback;
    /**
     * Holds the activity passed to login, used by AdvertIdTask and ErrorToast. It stays null until
     * login runs.
     */
    Activity activity;
    final String TAG = "NPhttpLog";
    /**
     * Holds the form fields for the login POST. It is null until login creates it, and startLogin
     * adds DeviceID.
     */
    Map<String, String> params = null;
    /**
     * Both handlers are built without a Looper argument, so they bind to the Looper of the thread
     * constructing this LoginClient. That thread must have one, typically the main thread.
     */
    Handler responseHandler = new ResponseHandler(this);
    Handler advertHandler = new AdvertIdHandler(this);
    /**
     * LoginRequestRunnable sets this true before the request, and sendRequest clears it on both
     * success and failure.
     */
    public static boolean requesting;

    public interface StatusCallback {
        public void onStatus(int status, String msg, String body);
    }

    public LoginClient(Activity activity) {
        this.hostActivity = activity;
        Log.i(TAG, "deviceIdTask.execute()");

    }

    private String getPackageName3(Context context){
        return context.getApplicationContext().getPackageName();
    }

    /**
     * Returns the hex MD5 of input, or an empty string if no MD5 digest is available. Each char is
     * narrowed to its low 8 bits before hashing, so characters above U+00FF are not hashed as
     * their UTF-8 bytes.
     */
    public static String md5(String input) {
        String md5 = null;

       //Create MessageDigest object for MD5
       MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

       char[] buffer = input.toCharArray();
       byte[] byteBuffer = new byte[buffer.length];

       for(int i = 0; i< buffer.length; i++){

           byteBuffer[i] = (byte) buffer[i];
       }

       //Update input string in message digest
       digest.update(byteBuffer, 0, byteBuffer.length);

       //Converts message digest value in base 16 (hex)
       byte[] messageDigest = digest.digest();
       StringBuffer stringBuffer = new StringBuffer();

       for (int i = 0; i < messageDigest.length; i++) {
           // Masking with 0xFF maps signed bytes to 0..255. Values below 16 get a leading zero, so
           // each byte yields two digits, e.g. 0x0A gives "0a", and the result is always 32
           // characters.
           int j = messageDigest[i]&0xFF;
           if (j<16) stringBuffer.append("0");
           stringBuffer.append(Integer.toHexString(j) );
       }

       md5 = stringBuffer.toString();

       return md5;

    }

    /**
     * Runs on the advertHandler thread. It relies on login having created params, otherwise put
     * throws NullPointerException.
     */
    final void startLogin(String advertId) {
        params.put("DeviceID", advertId);
        for (String k : params.keySet()) {
            Log.i(this.TAG, " 參數: KEY = " + k + " , Value = " + params.get(k));
        }
        new Thread(new LoginRequestRunnable(this)).start();
    }

    /**
     * Runs on the request thread and never calls the callback directly. Each outcome is posted to
     * responseHandler as Code 1 (body), 2 (non-200 status text) or 3 (exception), so the callback
     * fires on the handler's thread.
     */
    final void sendRequest(String url, Map<String, String> params) {
        try {
            String[] responseData = httpPost(url, params);
            Log.i("NPhttpLog", "httpResponse after ");
            Log.i("NPhttpLog", "status code= " + responseData[0]);
            // httpPost returns "200" only for a non-empty body and "-100000" for an empty one.
            // This else branch therefore means an empty response, giving "ServerHttpStatusError :
            // -100000".
            if (responseData[0].compareTo("200") == 0) {
                String cmd = responseData[1];
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt("Code", 1);
                b.putString("ToolValue", cmd);
                msg.setData(b);
                this.responseHandler.sendMessage(msg);
            } else {
                Log.i("NPhttpLog", "status NO OK");
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt("Code", 2);
                b.putString("ToolStatusCode", "ServerHttpStatusError : " + responseData[0]);
                msg.setData(b);
                this.responseHandler.sendMessage(msg);
            }
            requesting = false;
        } catch (Exception ex) {
            // SSL failures also show a toast, using the activity set by login.
            if (ex instanceof SSLException) {
                activity.runOnUiThread(new ErrorToast(this, ex));
                Log.i("PortalSSLexception", "" + ex.toString());
            }
            requesting = false;
            ex.printStackTrace();
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putInt("Code", 3);
            b.putString("ToolException", "HttpPostError");
            msg.setData(b);
            this.responseHandler.sendMessage(msg);
        }
    }

    /**
     * Removes one trailing 'x' if present, e.g. "abcx" becomes "abc". Null or empty input, or any
     * other final character, is returned unchanged.
     */
    private static String stripTrailingX(String source) {
        String result = source;
        if (source == null) {
            return result;
        }
        if (source.length() <= 0) {
            return result;
        }
        int length = source.length() - 1;
        char s3 = result.charAt(length);
        if (s3 != 'x') {
            return result;
        }
        result = source.substring(0, length);
        return result;
    }


    /**
     * Checks by reflection whether the Play services advertising class is on the classpath.
     */
    final boolean isAdvertisingAvailable() {
        try {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Log.i(LoginClient.this.TAG, "Advertising class exist!");
            return true;
        }catch(ClassNotFoundException e) {
            Log.i(LoginClient.this.TAG, "Advertising class not exist!");
            return false;
        }
    }

    private int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Sends params as a URL-encoded form body and reads the whole response, ending each line with
     * "\n". It returns {"200", body} when anything was read and {"-100000", ""} otherwise. The
     * real HTTP status is not consulted; an error status surfaces as an IOException from
     * getInputStream.
     */
    public String[] httpPost(String targetUrl, Map<String, String> params) throws IOException {
        Log.i("NPhttpLog", "httpPost start");
        Log.i("NPhttpLog", "targeturl = " + targetUrl);
        URL targetURL = new URL(targetUrl);
        HttpURLConnection connection = (HttpURLConnection) targetURL.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("charset", "utf-8");
        String urlParameters = "";
        String param;
        for (String k : params.keySet()) {
            // Each pair is appended as key=value& with only the value encoded, e.g. a value "a b"
            // gives "AppID=a+b&". HashMap iteration order decides the field order.
            param = k + "=" + URLEncoder.encode(params.get(k), "UTF-8")+"&";
            urlParameters += param;
        }
        if(!urlParameters.isEmpty()){
            urlParameters =  stripTrailingX(urlParameters);
        }
        byte[] urlParametersBytes = urlParameters.getBytes(Charset.forName("UTF-8"));
        connection.setRequestProperty("Content-Length", Integer.toString(urlParametersBytes.length));
        
        connection.connect();
        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
        wr.write(urlParametersBytes);
        wr.flush();
        wr.close();
        BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String content = "";
        StringBuilder sb = new StringBuilder();
        while (true) {
            String line = rd.readLine();
            if (line == null) {
                break;
            } else {
                sb.append(line + "\n");
                continue;
            }
        }
        rd.close();
        connection.disconnect();
        content = sb.toString();
        String[] responseData;
        if (content.equals("")) {
            responseData = new String[]{"-100000", ""};
        } else {
            responseData = new String[]{"200", content};
        }
        rd.close();
        connection.disconnect();
        return responseData;
    }

    /**
     * Returns true only when both HttpAuthClient.appId and appKey are non-null and non-empty.
     */
    private boolean hasAppCredentials() {
        if (HttpAuthClient.appId == null || HttpAuthClient.appKey == null) {
            return false;
        }
        if (HttpAuthClient.appId.length() == 0) {
            return false;
        }
        if (HttpAuthClient.appKey.length() == 0) {
            return false;
        }
        return true;
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    public void setCallback(StatusCallback callback) {
        this.callback = callback;
    }

    /**
     * Precondition: setCallback has been called. Failures found here are reported at once: -501
     * for missing credentials, checked first, then -500 when there is no network. Otherwise the
     * result arrives later through ResponseHandler.
     */
    public void login(Activity activity, String openid, String openidchannel, String npuid) {
        this.activity = activity;
        if (!hasAppCredentials()) {
            this.callback.onStatus(-501, "Appid or Appkey error", "");
            return;
        }else if(!isNetworkAvailable()) {
            this.callback.onStatus(-500, "網路連線失敗", "");
            return;
        }
        this.params = new HashMap();
        if (openid.compareTo("") != 0) {
            this.params.put("OpenID", openid);
        }
        if (openidchannel.compareTo("") != 0) {
            this.params.put("OpenIDChannel", openidchannel);
        }
        if(npuid.compareTo("") != 0) {
            this.params.put("NPUID", npuid);
        }
        this.params.put("AppID", HttpAuthClient.appId);
        this.params.put("OSType", "1");
        this.params.put("OSVersion", "Android API level " + getSdkVersion());
        this.params.put("PackageName", getPackageName3(this.hostActivity));
        this.params.put("Languages", getLocale().toString());
        // sign is the MD5 of npuid + appKey + package name + appId + appKey, in that order. npuid
        // is included even when empty, where it adds nothing to the string.
        this.params.put("sign", md5(npuid+HttpAuthClient.appKey+getPackageName3(this.hostActivity)+HttpAuthClient.appId+HttpAuthClient.appKey));
        Log.i(this.TAG, "openID = " + openid + "　, openIDChannel = "+ openidchannel);
        new AdvertIdTask(this, activity).execute(new Void[0]);
    }

    /**
     * Wi-Fi is checked before mobile, and either one counts as available when connected or still
     * connecting. A null NetworkInfo for a type counts as unavailable.
     */
    public boolean isNetworkAvailable(){
        boolean availableFlag = true;
        ConnectivityManager connectMgr = (ConnectivityManager) hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting()){
            return availableFlag;
        }

        NetworkInfo mobileNetworkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(mobileNetworkInfo != null && mobileNetworkInfo.isConnectedOrConnecting()){
            return availableFlag;
        }
        availableFlag = false;
        return availableFlag;
    }


    /**
     * Reads "Status" as a string and parses it as an int, e.g. {"Status":"1"} gives onStatus(1,
     * ..., jsonstr) with the raw body. Invalid JSON, or a missing or non-numeric Status, gives
     * -1002.
     */
    final void parseResponse(String jsonstr) {
        try {
            int code;
            Log.i("NPNetWork", "qa");
            JSONObject json = new JSONObject(jsonstr);
            code = Integer.parseInt(json.getString("Status"));
            Log.i(this.TAG, "code : " + code);
            this.callback.onStatus(code, "連線回傳", jsonstr);
        } catch (Exception e) {
            this.callback.onStatus(-1002, "DataParseError", "");
        }
    }

}
