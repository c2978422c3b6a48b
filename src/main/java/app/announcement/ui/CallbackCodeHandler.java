/*
 * Receives the QR-code login result and posts a toast to the UI thread: SuccessToast for status 1
 * and QrLoginErrorToast for any other status.
 */
package app.announcement.ui;

import android.util.Log;
import app.toollist2.ToolListHttpClient;

class CallbackCodeHandler implements ToolListHttpClient.QRCodeLoginCallback {
    final ToolListFragment2 host;

    CallbackCodeHandler(ToolListFragment2 host) {
        this.host = host;
    }

    @Override
    public void onResult(int statusCode, String status, String message, int callbackCode) {
        switch (statusCode) {
            case 1:
                // Posting through runOnUiThread keeps the toast on the main thread no matter which
                // thread delivers the result.
                host.activity.runOnUiThread(new SuccessToast(this));
                return;
            default:
                host.activity.runOnUiThread(new QrLoginErrorToast(this));
                Log.d("ContentValues", "callback code default");
                return;
        }
    }
}
