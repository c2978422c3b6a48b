/*
 * Shows a failure message as a long toast; VerifyResultHandler posts it to the UI thread for any
 * code other than 1.
 */
package app.vip.ui;

import android.widget.Toast;

class ErrorToastTask implements Runnable {
    final VerifyResultHandler handler;
    final String message;

    ErrorToastTask(VerifyResultHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(handler.page.activity, message, Toast.LENGTH_LONG).show();
    }
}
