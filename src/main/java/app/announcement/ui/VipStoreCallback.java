/*
 * Handles the VIP store link response. On status 1 tagged with the VIPStoreLink command, it passes
 * the message to the fragment's openUrlFromResponse. Other statuses are logged with their code and
 * status text.
 */
package app.announcement.ui;

import android.util.Log;
import app.toollist2.ApiCommand;
import app.toollist2.ToolListHttpClient;

class VipStoreCallback implements ToolListHttpClient.VipStoreLinkCallback {
    final VipToolListFragment owner;

    VipStoreCallback(VipToolListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int statusCode, String status, String message,
                         int callbackCode) {
        switch (statusCode) {
            case 1:
                // A successful response with another command code is dropped without logging.
                if (callbackCode == ApiCommand.VIPStoreLink.getValue()) {
                    owner.openUrlFromResponse(message,
                            callbackCode);
                }
                break;
            default:
                Log.d(owner.logTag,
                        "callback Code " + statusCode + " , Message "
                                + status);
                break;
        }
    }
}
