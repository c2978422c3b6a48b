/*
 * Receives the web-login result and branches on its code. Code 1 starts a background thread that
 * posts the returned credentials. Code -11 shows a browser dialog with a localized message. Any
 * other code is only logged.
 */
package app.toollist2;

import android.os.Bundle;

import app.dialog.DebugLog;
import app.dialog.ResourceUtils;
import app.login.dialog.AldaTiaClient;

import java.util.Map;

class WebLoginListener implements AldaTiaClient.ResultCallback {
    /**
     * FastLoginRunnable reads this client for its httpPost method and its command.
     */
    final ToolListHttpClient activity;
    @SuppressWarnings("rawtypes")
    final Map params;

    WebLoginListener(ToolListHttpClient activity, @SuppressWarnings("rawtypes") Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onResult(int code, String result, Bundle data) {
        if (code != -11) {
            if (code != 1) {
                DebugLog.debug("ToollistLog", "Web LoginFail code : " + code + " " + result);
            } else {
                // A new thread for each success keeps the network post off the callback's thread.
                new Thread(new FastLoginRunnable(this, data)).start();
            }
        } else {
            activity.showBrowserDialog(ResourceUtils.getStringValue(activity.activity, "web_password_none2"));
        }
    }

}
