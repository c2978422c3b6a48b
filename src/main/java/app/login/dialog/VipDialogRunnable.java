/*
 * Creates and shows a VipSurveyDialog on the client's activity, with 0 as its second argument
 * where GoldVipDialogRunnable passes 1. The listener gets code 10 before the dialog is built and
 * -1 from VipDialogDismissListener when it is dismissed. The dialog is not kept on the client.
 */
package app.login.dialog;

import android.os.Bundle;

import app.vip.VipSurveyDialog;

/** 顯示 VIP 對話框的實作 Runnable */
class VipDialogRunnable implements Runnable {

    final AldaTiaClient presenter;
    final VipSurveyDialog.ResultListener resultListener;
    final Bundle dialogArgs;
    final int dialogType;

    VipDialogRunnable(AldaTiaClient presenter, VipSurveyDialog.ResultListener resultListener
            , Bundle dialogArgs, int dialogType) {
        this.presenter = presenter;
        this.resultListener = resultListener;
        this.dialogArgs = dialogArgs;
        this.dialogType = dialogType;
    }

    @Override
    public void run() {

        // 開始顯示 VIP 對話框
        resultListener.onResult(10, "Show VIP dialog");

        // 顯示 VIP 對話框
        VipSurveyDialog vipDialog = new VipSurveyDialog(presenter.activity, 0, false, dialogArgs, dialogType, android.R.style.Theme_Holo_Dialog_MinWidth, resultListener);
        vipDialog.setOnDismissListener(new VipDialogDismissListener(this)); // 設定關閉時監聽器
        vipDialog.show();
    }
}
