/*
 * Sends the billing code's two kinds of HTTP request: a form POST handed to LogPoster, and a plain
 * GET that is read here as UTF-8 text. Both use the same 30-second limit.
 */
package com.aldatia.niceplaygb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.dialog.LogPoster;

/**
 * The billing calls' HTTP: a form POST giving {status, body} and a GET giving the body.
 */
public class HttpHelper {
    private static final int TIMEOUT = 30000;

    public static String[] httpPost(String url, Map<String, String> params) throws IOException {
        return new LogPoster().postForm(url, params, TIMEOUT);
    }

    public static String httpGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setReadTimeout(TIMEOUT);
        conn.setConnectTimeout(TIMEOUT);
        conn.setRequestMethod("GET");
        conn.setUseCaches(false);
        try {
            // For an error status, getInputStream throws an IOException, so the caller gets an
            // exception instead of an error body; the finally block still disconnects.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // A newline follows every line, the last one too, so a reply of ok comes back as
                // ok plus a newline.
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } finally {
            conn.disconnect();
        }
    }
}
