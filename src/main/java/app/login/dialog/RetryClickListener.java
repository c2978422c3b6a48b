/*
 * Positive-button handler that dismisses the relogin dialog before retrying a silent sign-in
 * through the owner.
 */
package app.login.dialog;

import android.view.View;

class RetryClickListener implements TransferDialog.PositiveClickListener {
    final AldaTiaClient owner;

    RetryClickListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.reloginDialog.dismiss();
        owner.signInSilently();
    }
}
