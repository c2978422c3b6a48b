/*
 * Negative-button handler that dismisses the bind-switch dialog and reports code -25 with "switch
 * account error" to the login dispatcher.
 */
package app.login.dialog;

import android.view.View;

class SwitchAccountErrorListener implements TransferDialog.NegativeClickListener {
    final AldaTiaClient owner;

    SwitchAccountErrorListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.bindSwitchDialog.dismiss();
        owner.dispatchLoginResult("AldaTiaLogin", -25, "switch account error", null);
    }
}
