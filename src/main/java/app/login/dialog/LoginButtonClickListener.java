/*
 * Retry-button handler that posts a LoginRetryRunnable to the UI thread, which asks the owner for
 * an account transfer token.
 */
package app.login.dialog;

import android.view.View;

class LoginButtonClickListener implements TransferDialog.RetryListener {
    final AldaTiaClient owner;

    LoginButtonClickListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.activity.runOnUiThread(new LoginRetryRunnable(this));
    }
}
