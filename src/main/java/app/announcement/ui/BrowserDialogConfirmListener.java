/*
 * Negative-button handler for the same store dialog. It dismisses the dialog held by the fragment
 * and re-enables list item clicks, which ToolItemClickListener turned off before showing it.
 */
package app.announcement.ui;

import android.content.DialogInterface;
import app.toollist2.ConfirmDialog;

class BrowserDialogConfirmListener implements ConfirmDialog.NegativeListener {
    final ToolItemClickListener owner;

    BrowserDialogConfirmListener(ToolItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.dialog.dismiss();
        this.owner.owner.announcementListView.setChildClickable(true);
    }
}
