/*
 * Confirm-button handler for PrivacyDialog. When both checkbox flags are set, it dismisses the
 * dialog and then reports 1; otherwise it reports -1 and leaves the dialog open.
 */
package app.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final PrivacyDialog dialog;

    ConfirmClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.privateChecked && this.dialog.privacyChecked) {
            this.dialog.dismiss();
            this.dialog.resultListener.onChoice(view, 1);
        } else {
            this.dialog.resultListener.onChoice(view, -1);
        }

    }
}
