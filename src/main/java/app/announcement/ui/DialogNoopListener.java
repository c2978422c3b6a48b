/*
 * Negative-button handler for ToolListFragment2 dialogs. Its click runs no code; it only keeps the
 * fragment reference it is given.
 */
package app.announcement.ui;

import android.content.DialogInterface;
import app.toollist2.ConfirmDialog;

class DialogNoopListener implements ConfirmDialog.NegativeListener {
    final ToolListFragment2 fragment;

    DialogNoopListener(ToolListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
