/*
 * Neutral-button handler for the "no account" notice shown by FastLoginClickListener.
 */
package app.announcement.ui;

import android.content.DialogInterface;

import app.toollist2.ConfirmDialog;

class LoginDialogNoneListener implements ConfirmDialog.NeutralListener {
    final FastLoginClickListener owner;

    LoginDialogNoneListener(FastLoginClickListener fastLoginClickListener) {
        this.owner = fastLoginClickListener;
    }

    /**
     * The body is empty, so pressing the button runs no code here.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
