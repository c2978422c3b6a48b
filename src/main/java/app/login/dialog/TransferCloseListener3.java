/*
 * Secondary-button handler. It dismisses the transfer dialog, resets the static transferState to
 * 0, and dispatches -35 AccountTransferDialogClose with no data.
 */
package app.login.dialog;

import android.view.View;

class TransferCloseListener3 implements TransferDialog.SecondaryClickListener {
    TransferCloseListener3(AldaTiaClient client) {
        this.owner = client;
    }

    @Override
    public void onClick(View view) {
        this.owner.transferDialog.dismiss();
        AldaTiaClient.transferState = 0;
        this.owner.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
    }

    final AldaTiaClient owner;
}
