/*
 * Closes the transfer dialog on a secondary-button click. It resets the static transferState to 0
 * and then dispatches login result -35 so the caller learns the dialog was closed.
 */
package app.login.dialog;

import android.view.View;

class AccountTransferCloseListenerThree implements TransferDialog.SecondaryClickListener {

    final AldaTiaClient presenter;

    AccountTransferCloseListenerThree(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    // 按下後將關閉對話框
    @Override
    public void onClick(View v) {
        presenter.transferDialog.dismiss();
        AldaTiaClient.transferState = 0;  // 重設帳號轉移狀態
        presenter.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
    }
}
