/*
 * Neutral-button listener for a ConfirmDialog; it keeps a ToolListFragment2 reference but does
 * nothing when clicked.
 */
package app.announcement.ui;

import android.content.DialogInterface;

import app.toollist2.ConfirmDialog;

class DialogClickHandler implements ConfirmDialog.NeutralListener {
    final ToolListFragment2 fragment;

    DialogClickHandler(ToolListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
