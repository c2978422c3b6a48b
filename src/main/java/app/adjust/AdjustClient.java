/*
 * Fetches a mode setting for the app from a remote endpoint and hands it to a registered listener.
 * fetchAdjustMode builds a signed query URL and starts an AdjustCheckTask thread, which calls
 * httpGet. httpGet does not return data; it posts a Message with a status code, text and request
 * type to eventHandler, whose handler calls parseResponse, which ends in notifyMode. Call
 * setModeListener before fetching, because a result that arrives with no listener is dropped. The
 * static quiet and busy flags are shared by every instance.
 */
package app.adjust;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.json.JSONObject;

public class AdjustClient {
    static boolean quiet = false;
    Context context;
    final String logTag = "NPEventLog";
    /**
     * Both handlers use Handler's no-argument constructor, so they bind to the Looper of the
     * thread that constructs this client; that thread must have one, such as the main thread, or
     * construction throws.
     */
    Handler authHandler = new AuthHandler(this);
    Handler eventHandler = new EventHandler(this);
    public static String modeUrl = "https://api.publisher.example/api/Adjust/GetMode?";
    /**
     * Set true by AdjustCheckTask when a request starts and set back to false by httpGet, both on
     * success and in its finally block.
     */
    public static boolean busy = false;

    //region Constructor
    public AdjustClient(Context context) {
        this.context = context;
    }
    //endregion

    //region Function
    public static String md5(String text) {
        // Returns 32 lowercase hex characters, or an empty string if no MD5 algorithm is
        // available.
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        char[] chars = text.toCharArray();
        byte[] bytes = new byte[chars.length];

        // Each char is cast to a byte, keeping only its low 8 bits, so the digest matches standard
        // MD5 of the text only when every character is below 256.
        for(int i = 0; i < chars.length; ++i) {
            bytes[i] = (byte)chars[i];
        }

        byte[] hash = digest.digest(bytes);
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i < hash.length; ++i) {
            int value = hash[i] & 255;
            // Pads single-digit values so every byte yields two hex characters, e.g. 10 becomes
            // "0a" rather than "a".
            if (value < 16) {
                buffer.append("0");
            }

            buffer.append(Integer.toHexString(value));
        }

        return buffer.toString();
    }
    /**
     * For code 1 it reads Mode and Msg from the JSON; for other codes it only logs Msg. It then
     * passes the original text and the mode to notifyMode. Mode stays 99 unless code is 1, and any
     * parse or missing-key failure reports code -102, DataParseError and mode 99 instead.
     */
    void parseResponse(int code, String json) {
        int mode = 99;

        try {
            JSONObject object = new JSONObject(json);
            if (code == 1) {
                mode = object.getInt("Mode");
                String message = object.getString("Msg");
                if (!quiet) {
                    Log.i(this.logTag, "Code = " + code + " , Mode = " + mode);
                    Log.i(this.logTag, "Message = " + message);
                }
            } else {
                if (!quiet) {
                    String message = object.getString("Msg");
                    Log.i(this.logTag, "Code = " + code);
                    Log.i(this.logTag, "Message = " + message);
                }
            }
            this.notifyMode(code, json, mode);
        } catch (Exception e) {
            this.notifyMode(-102, "DataParseError", 99);
        }

    }
    /**
     * Runs on the handler's thread; with no listener set, the result is discarded.
     */
    private void notifyMode(int code, String message, int mode) {
        if (this.modeListener != null) {
            this.modeListener.onMode(code, message, mode);
        }

    }
    private void notifyResult(int code, String message, long uid, String extra, String token) {
        if (this.resultListener != null) {
            this.resultListener.onResult(code, message, uid, extra, token);
        }

    }
    /**
     * Only Login is routed, to parseLogin; every other type does nothing.
     */
    void dispatchCommand(RequestType type, String json) {
        switch(type) {
            case Login:
                this.parseLogin(json);
            default:
        }
    }
    /**
     * Blocking GET for a background thread. Its outcome reaches the handler thread as Code 1 (HTTP
     * 200, body as EventValue), 2 (other status, "Get Error : <status>") or 3 (exception text),
     * with the request type's code as EventType.
     */
    final void httpGet(RequestType type, String url) {
        if (!quiet) {
            Log.i(this.logTag, " httpGET start");
        }
        HttpURLConnection connection = null;
        try {
            URL target = new URL(url);
            connection = (HttpURLConnection)target.openConnection();
            // Connect and read each time out after 10000 ms, which leads to the Code 3 exception
            // path.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();

                String line;
                // readLine drops line terminators, so a multi-line body is joined without
                // newlines.
                while((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                reader.close();
                inputStream.close();
                busy = false;
                String body = buffer.toString();
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("Code", 1);
                bundle.putString("EventValue", body);
                bundle.putInt("EventType", type.getCode());
                message.setData(bundle);
                this.eventHandler.sendMessage(message);
            } else {
                Log.i(this.logTag, "getResponseCode != HttpsURLConnection.HTTP_OK ");
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("Code", 2);
                bundle.putString("EventValue", "Get Error : " + connection.getResponseCode());
                bundle.putInt("EventType", type.getCode());
                message.setData(bundle);
                this.eventHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(this.logTag, "Exception : " + e.toString());
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("Code", 3);
            bundle.putString("EventValue", "Get Exception : " + e.toString());
            bundle.putInt("EventType", type.getCode());
            message.setData(bundle);
            this.eventHandler.sendMessage(message);
        } finally {
            // Runs on every path, so the connection is released and busy is cleared even after an
            // exception.
            if (connection != null) {
                connection.disconnect();
            }

            busy = false;
            if (!quiet) {
                Log.i(this.logTag, type + " httpGET end");
            }
        }

    }
    //endregion

    //region ModeCallback
    public interface ModeCallback {
        void onMode(int code, String message, int mode);
    }
    public void setModeListener(ModeCallback listener) {
        this.modeListener = listener;
    }
    /**
     * Builds GetMode?AppID=..&PackageName=..&OSType=1&Sign=.. without URL-encoding the values and
     * starts a new thread on each call. Sign is md5 of appId, key, package name, "1", "AdjustRule"
     * and key again; e.g. appId "A", key "K", package "p" signs "AKp1AdjustRuleK".
     */
    public void fetchAdjustMode(String appId, String key, Application application) {
        StringBuilder url = new StringBuilder();
        url.append(modeUrl);
        url.append("AppID=");
        url.append(appId);
        url.append("&PackageName=");
        url.append(application.getPackageName());
        url.append("&OSType=");
        url.append("1");
        url.append("&Sign=");
        url.append(md5(appId + key + application.getPackageName() + ("1" + "AdjustRule" + key)));
        if (!quiet) {
            Log.d(this.logTag, "get url = " + url.toString());
        }

        AdjustCheckTask task = new AdjustCheckTask(this, url);
        (new Thread(task)).start();
    }
    private ModeCallback modeListener;
    //endregion

    //region AuthCallback
    private void parseLogin(String json) {
        // Code, Message, uid and token must all be JSON strings, with Code parsing as an int and
        // uid as a long; otherwise the listener receives -102, DataParseError and uid -1.
        try {
            JSONObject object = new JSONObject(json);
            String code = object.getString("Code");
            String message = object.getString("Message");
            String uid = object.getString("uid");
            String token = object.getString("token");
            this.notifyResult(Integer.parseInt(code), message, Long.parseLong(uid), "", token);
        } catch (Exception e) {
            this.notifyResult(-102, "DataParseError", -1L, "", "");
        }

    }

    public interface AuthCallback {
        void onResult(int code, String message, Long uid, String extra, String token);
    }
    AuthCallback resultListener;
    //endregion

    //region Enum
    public static enum RequestType {
        Login(0),
        AdjustCheck(1);

        private final int code;

        private RequestType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }
    //endregion
}
