/*
 * Sends a form-encoded POST and returns the reply body as text. postForm builds the request and
 * UTF-8-encodes each map value. It writes the bytes with an explicit Content-Length, then reads
 * the reply line by line into a two-element array of status and body.
 */
package app.dialog;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

public class LogPoster {
    private final String tag = "NPPostLog";

    /**
     * Drops the last character only when its code is 120. Null and empty input are returned
     * unchanged.
     */
    private static String removeTrailingX(String source) {
        if (source != null) {
            if (source.length() > 0) {
                char ch = source.charAt(source.length() - 1);
                if (ch == 120) {
                    source = source.substring(0, source.length() - 1);
                }
            }
        }

        return source;
    }

    public String[] postForm(String url, Map<String, String> paramMap, int timeout) throws IOException {
        Log.i("NPPostLog", "targeturl = " + url);
        HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
        // A timeout of -1 keeps the connection's default timeouts; any other value sets both the
        // read and the connect timeout in milliseconds.
        if (timeout != -1) {
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
        }

        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("charset", "utf-8");

        String postData = "";

        String param;
        String key;
        String val;
        // Each pair becomes key=encodedValue&, appended in the order the key set iterates; keys
        // are not encoded. For {a=1, b=x y} this gives a=1&b=x+y&.
        for (Iterator e = paramMap.keySet().iterator(); e.hasNext(); postData = postData + param) {
            key = (String) e.next();
            val = (String) paramMap.get(key);
            DebugLog.debug("NPPostLog", "參數: KEY = " + key + " , Value = " + val);
            param = key + "=" + URLEncoder.encode(val, "UTF-8") + "&";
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

        while ((key = dataInStream.readLine()) != null) {
            inputLine = inputLine + key + "\n";
        }

        dataInStream.close();
        conn.disconnect();
        // The first element is "200" whenever the body is non-empty and "-100000" when it is
        // empty; it is not read from the connection's status code. Each body line keeps a trailing
        // newline.
        String[] response = inputLine.equals("") ? new String[]{"-100000", ""} : new String[]{"200", inputLine};
        dataInStream.close();
        conn.disconnect();
        return response;
    }
}
