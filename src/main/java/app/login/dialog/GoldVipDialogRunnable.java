/*
 * Creates and shows a VipSurveyDialog on the client's activity, with 1 as its second argument
 * where VipDialogRunnable passes 0. The listener gets code 10 before the dialog is built and -1
 * from GoldVipDismissListener once it is dismissed. Unlike the birthday-gift runnable, the dialog
 * is not stored on the client.
 */
package app.login.dialog;

import android.app.Dialog;
import android.os.Bundle;

import app.vip.VipSurveyDialog;

/** 顯示金級 VIP 對話框的實作 Runnable */
class GoldVipDialogRunnable implements Runnable {

    final AldaTiaClient presenter;
    final VipSurveyDialog.ResultListener resultListener;
    final Bundle dialogArgs;
    final int dialogType;

    GoldVipDialogRunnable(AldaTiaClient presenter, VipSurveyDialog.ResultListener resultListener
            , Bundle dialogArgs, int dialogType) {
        this.presenter = presenter;
        this.resultListener = resultListener;
        this.dialogArgs = dialogArgs;
        this.dialogType = dialogType;
    }

    // 顯示金級 VIP Dialog
    @Override
    public void run() {
        // 開始顯示金級 VIP 對話框
        resultListener.onResult(10, "Show Gold VIP dialog");

        // 顯示金級 VIP 對話框
        Dialog vipDialog = new VipSurveyDialog(presenter.activity, 1, false, dialogArgs, dialogType, android.R.style.Theme_Holo_Dialog_MinWidth, resultListener);
        vipDialog.setOnDismissListener(new GoldVipDismissListener(this));  // 監聽取消事件
        vipDialog.show();
    }
}
