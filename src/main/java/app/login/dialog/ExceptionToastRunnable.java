/*
 * Shows the captured exception's toString text as a long toast on the auth client's activity.
 * Being a Runnable, it can be posted to the UI thread.
 */
package app.login.dialog;

import android.widget.Toast;

class ExceptionToastRunnable implements Runnable {

    final HttpAuthClient loginManager;
    final Exception exception;

    ExceptionToastRunnable(HttpAuthClient loginManager, Exception exception) {
        this.loginManager = loginManager;
        this.exception = exception;
    }

    // 丟出例外訊息
    @Override
    public void run() {
        Toast.makeText(loginManager.activity, exception.toString(), Toast.LENGTH_LONG).show();
    }
}
