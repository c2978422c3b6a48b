/*
 * Handles another secondary-button slot of the transfer dialog: it dismisses the dialog, sets the
 * static transferState to 0, and dispatches login result -35 with a null bundle.
 */
package app.login.dialog;

import android.view.View;

/**
 * 移行ダイアログを閉じて結果(-35)を返す
 */
class AccountTransferCloseListener2 implements TransferDialog.SecondaryClickListener {
    final AldaTiaClient owner;
    AccountTransferCloseListener2(AldaTiaClient client) { owner = client; }

    @Override
    public void onClick(View view) {
        owner.transferDialog.dismiss();
        // Clearing transferState here ends any running countdown loop on its next one-second
        // check.
        app.login.dialog.AldaTiaClient.transferState = 0;
        owner.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
    }
}
