/*
 * Routes the VIP list reply: result 1 passes the data to onVipListLoaded on the calling thread,
 * and any other result shows the message in a toast on the UI thread through ToastRunnable.
 */
package app.vip.ui;

import android.util.Log;

import app.toollist2.ToolListHttpClient;

class ViewCallback implements ToolListHttpClient.VvipCallback {
    final VipListView owner;

    ViewCallback(VipListView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result, String message, String data, int action) {
        Log.e("NPVIPLog", "Code = " + result);
        if (result != 1) {
            owner.activity.runOnUiThread(new ToastRunnable(this, message));
        } else {
            owner.onVipListLoaded(data, action);
        }
    }
}
