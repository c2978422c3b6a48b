/*
 * Secondary-button handler for the transfer dialog. A click dismisses the dialog, sets the static
 * transferState back to 0, and only then dispatches login result -35 with the close message.
 */
package app.login.dialog;

import android.view.View;

/** 帳號轉移對話框四號副要點擊監聽器 */
class AccountTransferCloseListenerFour implements TransferDialog.SecondaryClickListener {

    final AldaTiaClient presenter;

    AccountTransferCloseListenerFour(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    // 若副要鍵被點擊了  那就關閉 Dialog 吧
    @Override
    public void onClick(View v) {
        presenter.transferDialog.dismiss();
        AldaTiaClient.transferState = 0;  // 重設帳號轉移狀態
        presenter.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
    }
}
