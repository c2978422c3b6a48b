/*
 * Secondary-button handler for the transfer dialog: it closes the dialog, resets the shared static
 * transferState to 0 and reports code -35 to the login dispatcher.
 */
package app.login.dialog;

import android.view.View;

class AccountTransferCloseListener implements TransferDialog.SecondaryClickListener {
    final AldaTiaClient owner;

    AccountTransferCloseListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.transferDialog.dismiss();
        AldaTiaClient.transferState = 0;
        owner.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
    }
}
