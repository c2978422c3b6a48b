/*
 * When run, shows a fixed "qrcode login err" long toast on the activity of CallbackCodeHandler's
 * host. Run it on the UI thread.
 */
package app.announcement.ui;

import android.widget.Toast;

class QrLoginErrorToast implements Runnable {

    final CallbackCodeHandler handler;

    QrLoginErrorToast(CallbackCodeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast.makeText(handler.host.activity, "qrcode login err", Toast.LENGTH_LONG).show();
    }
}
