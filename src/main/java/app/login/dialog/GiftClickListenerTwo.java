/*
 * Primary-button handler that, on click, calls the client's showTransferDialog with 4, 0 and null,
 * the same as GiftClickListener.
 */
package app.login.dialog;

import android.view.View;

class GiftClickListenerTwo implements TransferDialog.PrimaryClickListener {

    final AldaTiaClient presenter;

    GiftClickListenerTwo(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    // 輕按後顯示帳號轉移對話框
    @Override
    public void onClick(View v) {
        presenter.showTransferDialog(4, 0, null);
    }
}
