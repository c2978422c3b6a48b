/*
 * Secondary-button handler for the transfer dialog. A click dismisses the dialog, resets the
 * shared static transferState to 0, then reports code -35 with a dialog-close message to
 * dispatchLoginResult.
 */
package app.login.dialog;

import android.view.View;

/** 轉移帳號對話框副要點擊監聽器 */
class AccountTransferCloseListener3 implements TransferDialog.SecondaryClickListener {

    final AldaTiaClient presenter;

    AccountTransferCloseListener3(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    // 輕按 關閉對話框
    @Override
    public void onClick(View v) {
        presenter.transferDialog.dismiss();
        AldaTiaClient.transferState = 0;  // 重設帳號轉移狀態
        presenter.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
    }
}
