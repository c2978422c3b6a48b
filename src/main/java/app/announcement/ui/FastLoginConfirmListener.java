/*
 * Confirm-button handler of the fast-login dialog. It reaches ToolListFragment2 through the click
 * listener that built it.
 */
package app.announcement.ui;

import android.content.DialogInterface;

import app.toollist2.ApiCommand;
import app.toollist2.ConfirmDialog;

class FastLoginConfirmListener implements ConfirmDialog.PositiveListener {

    final FastLoginClickListener owner;
    final ConfirmDialog dialog;

    FastLoginConfirmListener(FastLoginClickListener fastLoginClickListener, ConfirmDialog confirmDialog) {
        this.owner = fastLoginClickListener;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Tracks the click, asks the fragment for the member dialog using the FastLogin command,
        // and only then dismisses the confirm dialog.
        this.owner.owner.trackClick();
        this.owner.owner.showMemberDialog(ApiCommand.FastLogin);
        this.dialog.dismiss();
    }
}
