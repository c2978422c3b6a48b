/*
 * Secondary-button handler that dismisses the bind-switch dialog and reports code -26 with
 * "SwitchBindDialogClose" to the login dispatcher.
 */
package app.login.dialog;

import android.view.View;

class SwitchBindDismissListener2 implements TransferDialog.SecondaryClickListener {
    final AldaTiaClient owner;

    SwitchBindDismissListener2(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.bindSwitchDialog.dismiss();
        owner.dispatchLoginResult("AldaTiaLogin", -26, "SwitchBindDialogClose", null);
    }
}
