/*
 * Handles the gift list reply. The loading tracker is dismissed first, whatever the result. Only a
 * successful GetVIPGiftListInfo reply reaches onGiftListLoaded. Failures and other actions are
 * only logged, so the user sees no message.
 */
package app.vip.ui;

import android.util.Log;

import app.toollist2.ApiCommand;
import app.toollist2.ToolListHttpClient;

class GiftListCallback implements ToolListHttpClient.VvipCallback {
    final GiftListView owner;

    GiftListCallback(GiftListView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result, String message, String data, int action) {
        Log.e("NPVIPLog", "Code = " + result);
        if (owner.pageTracker != null && owner.pageTracker.isShowing()) {
            owner.pageTracker.dismiss();
        }
        if (result != 1) {
            Log.d("", "callback code default");
        } else if (action == ApiCommand.GetVIPGiftListInfo.getValue()) {
            owner.onGiftListLoaded(data, action);
        }
    }
}
