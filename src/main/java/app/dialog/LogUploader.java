/*
 * Builds a log record and posts it to a fixed endpoint. sendAsync starts a PostLogTask, whose
 * background step calls buildAndSend. buildAndSend fills a Bundle with the app id, the project
 * name, the uid and the caller's fields. postBundle flattens that Bundle into a string map, and
 * httpPost sends the map as a form POST and returns a status and body pair. buildAndSend discards
 * the parsed reply, and failures become null inside postBundle rather than reaching the caller.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogUploader {
    /**
     * Target of every record that buildAndSend sends.
     */
    private static String logUrl = "https://api-sdk.example/api/Log/SetLog";

    /**
     * Drops the last character only when it is 'x'. Null and empty strings are returned as they
     * are.
     */
    private static String removeTrailingX( String source ) {
        if( source != null ) {
            if( source.length() > 0 ) {
                char ch = source.charAt( source.length() - 1);
                if( ch == 'x' ) {
                    source = source.substring( 0, source.length() - 1 );
                }
            }
        }

        return source;
    }

    /**
     * Returns null when the reply body is empty, when the body is not valid JSON, or when the
     * request throws. Values are read with getString, so every entry is expected to be a String.
     */
    private static JSONObject postBundle(String url, Bundle bundle) {
        Map<String, String> params = new HashMap<>();
        for (String key : bundle.keySet()) {
            params.put(key, bundle.getString(key));
        }

        DebugLog.debug("NPDebugLogUtils", "Post Body "+params.toString());

        try {
            String[] response;
            response = httpPost(url, params);

            if (response[1].compareTo("") == 0) {
                return null;
            }

            JSONObject obj = new JSONObject(response[1]);

            return obj;
        }
        catch (Exception e) {
            DebugLog.debug("NPDebugLogUtils", "Exception e1 "+e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The same form POST as LogPoster.postForm, with fixed connect and read timeouts of 10
     * seconds. The first element is "200" for a non-empty body and "-100000" for an empty one, not
     * the HTTP status code.
     */
    private static String[] httpPost(String url, Map<String, String> paramMap) throws IOException {
        Log.i("NPDebugLogUtils", "httpPost start");
        HttpURLConnection conn = (HttpURLConnection)(new URL(url)).openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("charset", "utf-8");
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);

        String postData = "";

        // Pairs are joined as key=encodedValue& in the key set's iteration order; keys are sent
        // unencoded.
        for (String key : paramMap.keySet()) {
            String val = paramMap.get(key);
            String param = key + "=" + URLEncoder.encode(val, "UTF-8") + "&";
            postData = postData + param;
        }

        if (!postData.isEmpty()) {
            postData = removeTrailingX(postData);
        }

        byte[] postDataBytes = postData.getBytes(Charset.forName("UTF-8"));

        conn.setRequestProperty("Content-Length", Integer.toString(postDataBytes.length));

        conn.connect();

        DataOutputStream dataStream = new DataOutputStream(conn.getOutputStream());
        dataStream.write(postDataBytes);
        dataStream.flush();
        dataStream.close();

        BufferedReader dataInStream = new BufferedReader(new InputStreamReader(conn.getInputStream()));

        String inputLine = "";
        String line;

        while ((line = dataInStream.readLine()) != null) {
            inputLine = inputLine + line + "\n";
        }

        dataInStream.close();
        conn.disconnect();
        String[] response = inputLine.equals("")?new String[]{"-100000", ""}:new String[]{"200", inputLine};

        dataInStream.close();
        conn.disconnect();
        return response;
    }

    public static void sendAsync(Activity activity, String features, String functionName, String key1, String status, String message) {
        PostLogTask postTask = new PostLogTask(activity, features, functionName, key1, status, message);
        // PostLogTask.doInBackground never reads the three null parameters. The call returns at
        // once, and the POST runs off the main thread. AsyncTask.execute must be called from the
        // main thread.
        postTask.execute(new Void[]{(Void)null, (Void)null, (Void)null});
    }

    static void buildAndSend(Activity activity, String features, String functionName, String key1, String status, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("appid", HttpAuthClient.appId);
        bundle.putString("projectname", "Auth");
        bundle.putString("features", features);
        bundle.putString("functionname", functionName);
        // A uid is sent only when getGameUid(activity, false) is non-empty. The value sent is then
        // fetched again with true, so the value checked and the value sent come from different
        // calls.
        if (EncryptedPrefs.getGameUid(activity, false).compareTo("") != 0 && EncryptedPrefs.getGameUid(activity, false).length() != 0) {
            bundle.putString("uid", EncryptedPrefs.getGameUid(activity, true));
        } else {
            bundle.putString("uid", "");
        }

        bundle.putString("key1", key1);
        bundle.putString("status", status);
        bundle.putString("message", message);
        // The reply from postBundle is not used, so the caller never learns whether the upload
        // failed.
        postBundle(logUrl, bundle);
    }
}
