/*
 * Negative-button handler for a ConfirmDialog. It makes the question list's children clickable
 * again, undoing the lock that ServiceItemClickListener sets on each item click.
 */
package app.announcement.ui;

import android.content.DialogInterface;
import app.toollist2.ConfirmDialog;

class DialogConfirmListener implements ConfirmDialog.NegativeListener {
    final ToolListFragment fragment;

    DialogConfirmListener(ToolListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            fragment.questionListLayout.setChildClickable(true);
    }
}
