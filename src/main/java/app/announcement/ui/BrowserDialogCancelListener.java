/*
 * Positive-button handler for the store confirmation dialog: it shows the store page through the
 * VIP list fragment, then makes the list's items clickable again.
 */
package app.announcement.ui;

import android.content.DialogInterface;
import app.toollist2.ConfirmDialog;

class BrowserDialogCancelListener implements ConfirmDialog.PositiveListener {
    final ToolItemClickListener owner;

    BrowserDialogCancelListener(ToolItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.showStorePage();
        // This is needed because ToolItemClickListener disabled the list's children before it
        // showed the dialog.
        this.owner.owner.announcementListView.setChildClickable(true);
    }
}
