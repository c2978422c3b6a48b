/*
 * Builds and shows the birthday-gift dialog on the client's activity and keeps it in the shared
 * toolListUi field. The listener gets code 10 when showing starts, before the dialog exists, and
 * later -1 from BirthdayGiftDismissListener when the dialog is dismissed.
 */
package app.login.dialog;

import android.os.Bundle;

import app.toollist2.BirthdayGiftDialog;

class BirthdayGiftDialogRunnable implements Runnable {

    final AldaTiaClient presenter;
    final BirthdayGiftDialog.GiftResultListener resultListener;
    final Bundle dialogArgs;
    final int dialogType;

    BirthdayGiftDialogRunnable(AldaTiaClient presenter, BirthdayGiftDialog.GiftResultListener resultListener
            , Bundle dialogArgs, int dialogType) {
        this.presenter = presenter;
        this.resultListener = resultListener;
        this.dialogArgs = dialogArgs;
        this.dialogType = dialogType;
    }

    @Override
    public void run() {
        // 開始顯示生日禮物對話框
        resultListener.onResult(10, "Show Birthday Gift dialog");

        // 關閉已存在的對話框
        if (presenter.toolListUi != null) {
            if (presenter.toolListUi.isShowing())
                presenter.toolListUi.dismiss();
            presenter.toolListUi = null;
        }

        // 顯示禮物對話框
        presenter.toolListUi = new BirthdayGiftDialog(presenter.activity, 1, false, dialogArgs, dialogType, android.R.style.Theme_Holo_Dialog_MinWidth, resultListener);
        presenter.toolListUi.setOnDismissListener(new BirthdayGiftDismissListener(this));
        presenter.toolListUi.show();
    }
}
