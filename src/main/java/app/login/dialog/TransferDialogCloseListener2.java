/*
 * Handles the secondary button by closing the transfer dialog, resetting the static transferState
 * to 0, and clearing isCheckingTransfer, then reporting -35.
 */
package app.login.dialog;

import android.view.View;

/**
 * 移行ダイアログを閉じ、カウントダウンを止めて結果(-35)を返す
 */
class TransferDialogCloseListener2 implements TransferDialog.SecondaryClickListener {
    final AldaTiaClient owner;
    TransferDialogCloseListener2(AldaTiaClient client) { owner = client; }

    @Override
    public void onClick(View view) {
        owner.transferDialog.dismiss();
        app.login.dialog.AldaTiaClient.transferState = 0;
        // Clearing the flag and the state both end the countdown loop, whichever the loop checks
        // first.
        owner.isCheckingTransfer = false;
        owner.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
    }
}
