/*
 * Banner list response handler: status 1 passes the message and callback code to showBanners on
 * the banner fragment, and any other status is only logged.
 */
package app.announcement.ui;

import android.util.Log;
import app.toollist2.ToolListHttpClient;

class ToolCallback implements ToolListHttpClient.BannerCallback {
    final ToollistBannerFragment owner;

    ToolCallback(ToollistBannerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int statusCode, String status, String message,
                         int callbackCode) {

        switch (statusCode) {
            case 1:
                owner.showBanners(message, callbackCode);
                break;
            default:
                Log.d("ToollistBannerPage", "callback code default");
                break;
        }
    }
}
