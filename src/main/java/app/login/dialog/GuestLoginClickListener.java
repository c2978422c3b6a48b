/*
 * Retry-button handler that dismisses the relogin dialog and then sends a GuestLogin request with
 * four empty string arguments.
 */
package app.login.dialog;

import android.view.View;

class GuestLoginClickListener implements TransferDialog.RetryListener {
    final AldaTiaClient owner;

    GuestLoginClickListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.reloginDialog.dismiss();
        owner.sendRequest(RequestType.GuestLogin, "", "", "", "");
    }
}
