/*
 * Negative-button handler for the QR login dialog; its body is empty, so the click triggers no
 * action of its own.
 */
package app.announcement.ui;

import android.content.DialogInterface;
import app.toollist2.ConfirmDialog;

class CancelDialogListener implements ConfirmDialog.NegativeListener {
    final QrLoginHelper owner;

    CancelDialogListener(QrLoginHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
