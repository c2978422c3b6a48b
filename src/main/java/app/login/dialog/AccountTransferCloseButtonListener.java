/*
 * Handles the secondary button of the transfer dialog as a close action, which ends the flow
 * through the client's login-result callback.
 */
package app.login.dialog;

import android.view.View;

/**
 * Dismisses {@code transferDialog}, resets {@code transferState = 0},
 * and dispatches login result {@code -35,
 * "AccountTransferDialogClose"}.
 */
class AccountTransferCloseButtonListener implements TransferDialog.SecondaryClickListener {
    final AldaTiaClient client;

    AccountTransferCloseButtonListener(AldaTiaClient client) {
        this.client = client;
    }

    @Override
    public void onClick(View view) {
        this.client.transferDialog.dismiss();
        // transferState is static, so this reset applies to all AldaTiaClient instances.
        AldaTiaClient.transferState = 0;
        this.client.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose",  null);
    }
}
