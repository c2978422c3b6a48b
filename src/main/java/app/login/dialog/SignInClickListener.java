/*
 * Positive-button handler that signs out any current session, sets the owner's isSwitching flag
 * and then starts a silent sign-in.
 */
package app.login.dialog;

import android.util.Log;
import android.view.View;

class SignInClickListener implements TransferDialog.PositiveClickListener {
    final AldaTiaClient owner;

    SignInClickListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        if (owner.isSignedIn()) {
            Log.d("NPGameLog", "isSignedIn");
            owner.signOut();
        }
        owner.isSwitching = true;
        owner.signInSilently();
    }
}
