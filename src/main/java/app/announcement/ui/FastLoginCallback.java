/*
 * Handles the fast-login response for the banner fragment. On status 1 it opens the member URL
 * carried in the message, but only when the callback code is the FastLogin command. Any other
 * status posts an error toast and logs.
 */
package app.announcement.ui;

import android.util.Log;
import app.toollist2.ApiCommand;
import app.toollist2.ToolListHttpClient;

class FastLoginCallback implements ToolListHttpClient.FastLoginCallback {
    final ToollistBannerFragment owner;

    FastLoginCallback(ToollistBannerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int statusCode, String status, String message,
                         int callbackCode) {

        switch (statusCode) {
            case 1:
                // A successful response tagged with a different command code is ignored.
                if (callbackCode == ApiCommand.FastLogin.getValue()) {
                    owner.openMemberUrl(message, callbackCode);
                }
                break;
            default:
                owner.activity.runOnUiThread(new FastLoginErrorToast(this,
                        callbackCode, statusCode));

                Log.d("ToollistBannerPage", "callback code default");
                break;
        }

    }
}
