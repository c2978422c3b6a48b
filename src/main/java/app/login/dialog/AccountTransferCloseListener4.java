/*
 * Does the same as AccountTransferCloseButtonListener: dismisses the dialog, sets the static
 * transferState to 0 and reports -35 with "AccountTransferDialogClose".
 */
package app.login.dialog;

import android.view.View;

class AccountTransferCloseListener4 implements TransferDialog.SecondaryClickListener {
    final AldaTiaClient client;

    AccountTransferCloseListener4(AldaTiaClient aldaTiaClient) {
        this.client = aldaTiaClient;
    }

    @Override
    public void onClick(View view) {
        this.client.transferDialog.dismiss();
        AldaTiaClient.transferState = 0;
        this.client.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose",  null);
    }
}
