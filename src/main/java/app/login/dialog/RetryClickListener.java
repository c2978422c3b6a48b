package app.login.dialog;

import android.view.View;

/**
 * Closes the relogin dialog and retries the silent sign-in.
 */
class RetryClickListener implements TransferDialog.PositiveClickListener {
    final SdkClient owner;

    RetryClickListener(SdkClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.reloginDialog.dismiss();
        owner.signInSilently2();
    }
}
