/*
 * Dismiss hook for the birthday-gift dialog. It reaches the listener through the runnable that
 * created the dialog and reports -1 with a close message.
 */
package app.login.dialog;

import android.content.DialogInterface;

class BirthdayGiftDismissListener implements DialogInterface.OnDismissListener {

    final BirthdayGiftDialogRunnable birthdayRunnable;

    BirthdayGiftDismissListener(BirthdayGiftDialogRunnable birthdayRunnable) {
        this.birthdayRunnable = birthdayRunnable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        birthdayRunnable.resultListener.onResult(-1, "close Birthday Gift Dialog");
    }
}
