/*
 * Handles a negative click on the transfer dialog: it dismisses the dialog, clears the static
 * transferState to 0, and sends login result -35 with a null bundle.
 */
package app.login.dialog;

import android.view.View;

/**
 * 移行ダイアログを閉じて結果(-35)を返す
 */
class AccountTransferDismissListener implements TransferDialog.NegativeClickListener {
    final AldaTiaClient owner;
    AccountTransferDismissListener(AldaTiaClient client) { owner = client; }

    @Override
    public void onClick(View view) {
        owner.transferDialog.dismiss();
        // Setting transferState to anything other than 5 makes CountdownRunnable clear
        // isCheckingTransfer and leave its loop.
        app.login.dialog.AldaTiaClient.transferState = 0;
        owner.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
    }
}
