/*
 * Handles the negative button of the transfer dialog: it dismisses the dialog, resets the static
 * transferState to 0, and reports -35 "AccountTransferDialogClose" to the login result receiver.
 */
package app.login.dialog;

import android.view.View;

/**
 * 移行ダイアログを閉じて結果(-35)を返す
 */
class AccountTransferDialogListener2 implements TransferDialog.NegativeClickListener {
    final AldaTiaClient owner;
    AccountTransferDialogListener2(AldaTiaClient client) { owner = client; }

    @Override
    public void onClick(View view) {
        owner.transferDialog.dismiss();
        // The reset comes before the dispatch, so code reacting to -35 already sees transferState
        // as 0.
        app.login.dialog.AldaTiaClient.transferState = 0;
        owner.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
    }
}
