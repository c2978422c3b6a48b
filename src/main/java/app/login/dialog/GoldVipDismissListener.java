/*
 * Dismiss hook for the gold VIP dialog. It reaches the listener through the runnable that built
 * the dialog and reports -1 with a close message.
 */
package app.login.dialog;

import android.content.DialogInterface;

/** 金級 VIP 對話框關閉監聽器 */
class GoldVipDismissListener implements DialogInterface.OnDismissListener {

    final GoldVipDialogRunnable goldVipRunnable;

    GoldVipDismissListener(GoldVipDialogRunnable goldVipRunnable) {
        this.goldVipRunnable = goldVipRunnable;
    }

    // 關閉金級VIP
    @Override
    public void onDismiss(DialogInterface dialog) {
        goldVipRunnable.resultListener.onResult(-1, "close Gold VIP Dialog");
    }
}
