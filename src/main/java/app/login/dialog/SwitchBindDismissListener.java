/*
 * Negative-button handler that dismisses the bind-switch dialog and reports code -26 with
 * "SwitchBindDialogClose" to the login dispatcher.
 */
package app.login.dialog;

import android.view.View;

class SwitchBindDismissListener implements TransferDialog.NegativeClickListener {
    final AldaTiaClient owner;

    SwitchBindDismissListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.bindSwitchDialog.dismiss();
        owner.dispatchLoginResult("AldaTiaLogin", -26, "SwitchBindDialogClose", null);
    }
}
