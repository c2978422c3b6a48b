/*
 * Shows a message as a long toast in the panel's activity; VerifyResultHandler posts it through
 * runOnUiThread after a successful bind.
 */
package app.vip.ui;

import android.widget.Toast;

class BindToastTask implements Runnable {
    final VerifyResultHandler handler;
    final String message;

    BindToastTask(VerifyResultHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(handler.page.activity, message, Toast.LENGTH_LONG).show();
    }
}
