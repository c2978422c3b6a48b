/*
 * Primary-button handler that, on click, calls the client's showTransferDialog with 4, 0 and null,
 * the same as the two gift listeners.
 */
package app.login.dialog;

import android.view.View;

/** 轉移帳號對話框主要點擊監聽器 */
class VipClickListener implements TransferDialog.PrimaryClickListener {

    final AldaTiaClient presenter;

    VipClickListener(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    // 點擊後顯示帳號轉移對話框
    @Override
    public void onClick(View v) {
        presenter.showTransferDialog(4, 0, null);
    }
}
