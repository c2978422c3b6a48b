/*
 * Shows a long toast with the given message on the VIP list's activity; ViewCallback posts it to
 * the UI thread for failed replies.
 */
package app.vip.ui;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final ViewCallback parent;
    final String message;

    ToastRunnable(ViewCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(parent.owner.activity, message, Toast.LENGTH_LONG).show();
    }
}
