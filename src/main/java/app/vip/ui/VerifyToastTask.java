/*
 * Shows the message of a successful code check as a long toast; VerifyResultHandler posts it
 * through runOnUiThread.
 */
package app.vip.ui;

import android.widget.Toast;

class VerifyToastTask implements Runnable {
    final VerifyResultHandler handler;
    final String message;

    VerifyToastTask(VerifyResultHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(handler.page.activity, message, Toast.LENGTH_LONG).show();
    }
}
