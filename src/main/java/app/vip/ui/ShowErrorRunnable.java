/*
 * Shows the message given at construction as a long toast on the activity of the
 * BindResultCallback's page, once per run.
 */
package app.vip.ui;

import android.widget.Toast;

class ShowErrorRunnable implements Runnable {
    private final BindResultCallback holder;
    private final String message;

    ShowErrorRunnable(BindResultCallback holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    public void run() {
        Toast.makeText(this.holder.page.activity, this.message, 1).show();
    }
}
