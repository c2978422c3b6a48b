/*
 * Neutral-button handler for the QR login dialog shown when no listed account is found; its body
 * is empty, so the click triggers no action.
 */
package app.announcement.ui;

import android.content.DialogInterface;
import app.toollist2.ConfirmDialog;

class EmptyDialogListener implements ConfirmDialog.NeutralListener {
    final QrLoginHelper owner;

    EmptyDialogListener(QrLoginHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
