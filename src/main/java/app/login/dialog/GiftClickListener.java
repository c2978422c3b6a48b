/*
 * Primary-button handler for the transfer dialog. A click asks the client to show the transfer
 * dialog with the arguments 4, 0 and null.
 */
package app.login.dialog;

import android.view.View;

/** 轉移帳號對話框主要點擊監聽器 */
class GiftClickListener implements TransferDialog.PrimaryClickListener {

    final AldaTiaClient presenter;

    GiftClickListener(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    // 輕按後顯示帳號轉移對話框
    @Override
    public void onClick(View v) {
        presenter.showTransferDialog(4, 0, null);
    }
}
