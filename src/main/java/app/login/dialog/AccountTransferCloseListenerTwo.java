/*
 * Retry-button handler that does not retry anything. It dismisses the transfer dialog, resets
 * transferState to 0 and dispatches login result -35 with the dialog-close message.
 */
package app.login.dialog;

import android.view.View;

/** 對話框重試監聽器 */
class AccountTransferCloseListenerTwo implements TransferDialog.RetryListener {

    final AldaTiaClient presenter;

    AccountTransferCloseListenerTwo(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    // 關閉轉移帳戶 Dialog
    @Override
    public void onClick(View v) {
        presenter.transferDialog.dismiss();
        AldaTiaClient.transferState = 0;  // 重設帳號轉移狀態
        presenter.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
    }
}
