/*
 * Handles the VVIP main-title response for the VIP list fragment. On status 1 tagged with the
 * GameToolsVVIPMainTitle command, it hands the message to parseAnnouncementList. Any other status
 * is only logged with its number.
 */
package app.announcement.ui;

import android.util.Log;
import app.toollist2.ApiCommand;
import app.toollist2.ToolListHttpClient;

class LogResultCallback implements ToolListHttpClient.VvipCallback {

    final VipToolListFragment owner;

    LogResultCallback(VipToolListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int statusCode, String status, String message,
                         int callbackCode) {

        switch (statusCode) {
            case 1:
                // A successful response carrying another command code is dropped without logging.
                if (callbackCode == ApiCommand.GameToolsVVIPMainTitle
                        .getValue()) {
                    owner.parseAnnouncementList(message, callbackCode);
                }
                break;
            default:
                Log.d(owner.logTag, "callback code default" + statusCode);
                break;
        }
    }
}
