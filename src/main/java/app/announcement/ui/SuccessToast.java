/*
 * When run, shows a fixed "Success" long toast on the activity of CallbackCodeHandler's host. Run
 * it on the UI thread.
 */
package app.announcement.ui;

import android.widget.Toast;

class SuccessToast implements Runnable {

    final CallbackCodeHandler handler;

    SuccessToast(CallbackCodeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast.makeText(handler.host.activity, "Success", Toast.LENGTH_LONG).show();
    }
}
