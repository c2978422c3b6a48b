/*
 * Retry-button handler that dismisses the bind-switch dialog and reports code -26 with
 * "SwitchBindDialogClose" to the dispatcher.
 */
package app.login.dialog;

import android.view.View;

class SwitchBindCancelListener implements TransferDialog.RetryListener {
    final AldaTiaClient owner;

    SwitchBindCancelListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.bindSwitchDialog.dismiss();
        owner.dispatchLoginResult("AldaTiaLogin", -26, "SwitchBindDialogClose", null);
    }
}
