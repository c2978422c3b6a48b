/*
 * Talks to a rating service: requestRating fetches rating content, sendLog records dialog actions
 * and sendProposal submits user feedback. Each builds a query URL on a sandbox or production host,
 * only when the static appId is non-empty, and starts a task thread that calls httpGet. httpGet
 * posts the body, or the marker "error" or "Exception", to FiveStarHandler, which calls
 * handleResult on the manager's creating thread. Only rating fetches reach the callback set by
 * setCallback.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

public class FiveStarManager {
    private boolean sandbox = false;
    final String logTag = "NPFiveStarLog";
    private Activity activity = null;
    public static String appId = "";
    public static boolean quiet = false;
    private Map<String, String> extraParams = null;
    /**
     * Uses Handler's no-argument constructor, so it binds to the Looper of the thread that
     * constructs the manager, and that thread must have one.
     */
    Handler handler = new FiveStarHandler(this);

    public FiveStarManager(Activity activity, boolean sandbox) {
        this.activity = activity;
        this.sandbox = sandbox;
        Log.i("NPFiveStarLog", "deviceIdTask.execute()");
    }

    /**
     * For GetFiveStarRating, value is either the body or one of httpGet's failure markers: exactly
     * "error" or "Exception" gives code 2000, anything else gives code 1. Proposal and log results
     * are only logged. If no callback is set, the call throws inside the try and is only logged.
     */
    void handleResult(int type, String value) {
        try {
            Log.i("NPNetWork", "qa");
            if (type == FiveStarRequestType.GetFiveStarRating.getCode()) {
                if (value.compareTo("error") == 0 || value.compareTo("Exception") == 0) {
                    this.callback.onResult(2000, "連線回傳", value, type);
                    return;
                }

                this.callback.onResult(1, "連線回傳", value, type);
            } else if (type == FiveStarRequestType.FiveStarRatingUserProposal.getCode()) {
                Log.d("NPFiveStarLog", "FiveStarRatingUserProposal end");
            } else if (type == FiveStarRequestType.FiveStarRatingLog.getCode()) {
                Log.d("NPFiveStarLog", "FiveStarRatingLog end");
            }
        } catch (Exception e) {
            Log.d("NPFiveStarLog", "processFiveStarBackData Exception " + e.toString());
        }

    }

    /**
     * Blocking GET run on a task thread, with 5000 ms connect and read timeouts. A 200 response
     * posts the body joined without line breaks, any other status posts "error", and an exception
     * posts "Exception", each tagged with the request type's code.
     */
    void httpGet(FiveStarRequestType type, String url) {
        HttpURLConnection connection = null;

        try {
            URL target = new URL(url);
            connection = (HttpURLConnection)target.openConnection();
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();

                String line;
                while((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                reader.close();
                inputStream.close();
                // Clears the flag the task set before the request; on the error paths it stays
                // set.
                quiet = false;
                String body = buffer.toString();
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("FiveStarValue", body);
                bundle.putInt("FiveStarType", type.getCode());
                message.setData(bundle);
                this.handler.sendMessage(message);
            } else {
                Log.i("NPFiveStarLog", "getResponseCode != HttpsURLConnection.HTTP_OK ");
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("FiveStarValue", "error");
                bundle.putInt("FiveStarType", type.getCode());
                message.setData(bundle);
                this.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("NPFiveStarLog", "Exception : " + e.toString());
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("FiveStarValue", "Exception");
            bundle.putInt("FiveStarType", type.getCode());
            message.setData(bundle);
            this.handler.sendMessage(message);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

        }

    }

    /**
     * Every request method silently does nothing while this is false, so appId must be given a
     * non-empty value first.
     */
    private boolean hasAppId() {
        if (appId == null) {
            return false;
        } else {
            return appId.length() != 0;
        }
    }
    /**
     * From API 24 the first entry of the configuration's locale list is used; earlier versions
     * read the single locale field.
     */
    public Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    public void requestRating() {
        if (hasAppId()) {
            StringBuilder url = new StringBuilder();
            // sandbox selects the plain-HTTP test host; otherwise the HTTPS production host is
            // used.
            url.append(this.sandbox ? "http://api-sdktest.publisher.example" : "https://api-sdk.publisher.example");
            url.append("/api/open/GetFiveStarRating?");
            url.append("appid=");
            url.append(appId);
            url.append("&slang=");

            // region 裝置語言
            Locale currentLocale = getLocale(this.activity);
            // Appends Locale's toString form, e.g. "zh_TW" for Chinese in Taiwan or just "en" for
            // a language-only locale.
            url.append(currentLocale);
            // endregion //裝置語言

            Log.d("NPFiveStarLog", "get url = " + url.toString());
            FiveStarRatingTask task = new FiveStarRatingTask(this, url);
            (new Thread(task)).start();
        }
    }

    public void setCallback(FiveStarCallback callback) {
        this.callback = callback;
    }

    /**
     * Parameters are appended without encoding, whereas sendProposal passes each one through
     * encodeParam.
     */
    public void sendLog(String serverId, String roleId, String uid, String qid, String actionRecord, String memo) {
        if (hasAppId()) {
            StringBuilder url = new StringBuilder();
            url.append(this.sandbox ? "http://api-sdktest.publisher.example" : "https://api-sdk.publisher.example");
            url.append("/api/open/FiveStarRatingLog?");
            url.append("appid=");
            url.append(appId);
            url.append("&serverid=");
            url.append(serverId);
            url.append("&roleid=");
            url.append(roleId);
            url.append("&uid=");
            url.append(uid);
            url.append("&qid=");
            url.append(qid);
            url.append("&actionrecord=");
            url.append(actionRecord);
            url.append("&memo=");
            url.append(memo);
            Log.d("NPFiveStarLog", "get url = " + url.toString());
            FiveStarLogTask task = new FiveStarLogTask(this, url);
            (new Thread(task)).start();
        }
    }

    /**
     * Every value except appId is URL-encoded, so free text with spaces, & or non-ASCII characters
     * stays inside one parameter.
     */
    public void sendProposal(String serverId, String roleId, String uid, String qid, String proposal, String memo) {
        if (hasAppId()) {
            StringBuilder url = new StringBuilder();
            url.append(this.sandbox ? "http://api-sdktest.publisher.example" : "https://api-sdk.publisher.example");
            url.append("/api/open/FiveStarRatingUserProposal?");
            url.append("appid=");
            url.append(appId);
            url.append("&serverid=");
            url.append(encodeParam(serverId));
            url.append("&roleid=");
            url.append(encodeParam(roleId));
            url.append("&uid=");
            url.append(encodeParam(uid));
            url.append("&qid=");
            url.append(encodeParam(qid));
            url.append("&proposal=");
            url.append(encodeParam(proposal));
            url.append("&memo=");
            url.append(encodeParam(memo));
            Log.d("NPFiveStarLog", "get url = " + url.toString());
            FiveStarProposalTask task = new FiveStarProposalTask(this, url);
            (new Thread(task)).start();
        }
    }

    /**
     * A null value becomes the text "null" before encoding; spaces become "+" and non-ASCII
     * characters become UTF-8 percent escapes, e.g. "a b" gives "a+b".
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * code is 1 for a rating body or 2000 for a failure marker; type is the FiveStarRequestType
     * code.
     */
    public interface FiveStarCallback {
        void onResult(int code, String message, String value, int type);
    }

    private FiveStarCallback callback;
}
