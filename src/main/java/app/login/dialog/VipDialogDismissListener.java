/*
 * Dismiss hook for the VIP survey dialog. It reaches the listener through the runnable that built
 * the dialog and reports -1 with a close message.
 */
package app.login.dialog;

import android.content.DialogInterface;

/** VIP 對話框關閉監聽器 */
class VipDialogDismissListener implements DialogInterface.OnDismissListener {

    final VipDialogRunnable vipRunnable;

    VipDialogDismissListener(VipDialogRunnable vipRunnable) {
        this.vipRunnable = vipRunnable;
    }

    // 關閉時執行 下列函數
    @Override
    public void onDismiss(DialogInterface dialog) {
        vipRunnable.resultListener.onResult(-1, "close VIP Dialog");
    }
}
