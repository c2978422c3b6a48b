/*
 * Negative-button handler that does nothing when the owner flags a duplicate call. Otherwise it
 * logs the action asynchronously, then either shows the bind-switch dialog or starts a silent
 * sign-in for binding.
 */
package app.login.dialog;

import android.view.View;

class SwitchBindClickListener implements TransferDialog.NegativeClickListener {
    final AldaTiaClient owner;

    SwitchBindClickListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        if (!owner.isDuplicateCall()) {
            ReceiptVerifier.sendLogAsync(owner.activity, "Auth", "switchBindCustomDialog",
                    "UserAction", "Log", "Binding");
            // GooglePlay already bound locally: show the dialog with arguments 2 and 0 instead of
            // signing in.
            if (owner.checkGoogleBindingLocal("GooglePlay") == 1) {
                owner.showBindSwitchDialog(2, 0);
            } else {
                // Without GooglePlay installed nothing more happens; otherwise any session is
                // signed out and bindAccountPending is set before the silent sign-in.
                if (owner.isGooglePlayInstalled()) {
                    if (owner.isSignedIn()) {
                        owner.signOut();
                    }
                    owner.bindAccountPending = true;
                    owner.signInSilently();
                }
            }
        }
    }
}
