/*
 * Negative-button handler for the two-button fast-login dialog opened by FastLoginClickListener.
 * It only dismisses the dialog it was built with.
 */
package app.announcement.ui;

import android.content.DialogInterface;

import app.toollist2.ConfirmDialog;

class DismissDialogListener2 implements ConfirmDialog.NegativeListener {

    final FastLoginClickListener owner;
    final ConfirmDialog dialog;

    DismissDialogListener2(FastLoginClickListener fastLoginClickListener, ConfirmDialog confirmDialog) {
        this.owner = fastLoginClickListener;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses the stored dialog rather than the DialogInterface argument; both refer to the
        // same dialog here.
        this.dialog.dismiss();
    }
}
