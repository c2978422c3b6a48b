/*
 * Handles the secondary button of the transfer dialog: it closes the dialog, resets the shared
 * static transferState to 0, and reports result -35 "AccountTransferDialogClose" with no extra
 * data.
 */
package app.login.dialog;

import android.view.View;

/**
 * 移行ダイアログを閉じて結果(-35)を返す
 */
class AccountTransferCancelListener implements TransferDialog.SecondaryClickListener {
    final AldaTiaClient owner;
    AccountTransferCancelListener(AldaTiaClient client) { owner = client; }

    @Override
    public void onClick(View view) {
        owner.transferDialog.dismiss();
        // transferState is static, so this reset applies to every AldaTiaClient; CountdownRunnable
        // stops its loop once the value is no longer 5.
        app.login.dialog.AldaTiaClient.transferState = 0;
        owner.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
    }
}
