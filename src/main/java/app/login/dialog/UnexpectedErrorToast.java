/*
 * Shows a long toast whose fixed text embeds the exception's toString. BindingResultListener posts
 * it when a switch-query payload cannot be parsed or has no GameUID.
 */
package app.login.dialog;

import android.widget.Toast;

class UnexpectedErrorToast implements Runnable {
    UnexpectedErrorToast(BindingResultListener listener, Exception e) {
        this.outer = listener;
        this.error = e;
    }

    @Override
    public void run() {
        Toast.makeText(this.outer.owner.activity, "發生不可預期錯誤(" + this.error.toString() + ")", Toast.LENGTH_LONG).show();
    }

    final BindingResultListener outer;
    final Exception error;
}
