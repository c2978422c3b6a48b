/*
 * Cancel action of the browser dialog: it closes the dialog and turns child clicks back on for the
 * list of the layer that opened it.
 */
package app.announcement.ui;

import android.content.DialogInterface;

import app.toollist2.ConfirmDialog;

/**
 * 內部類
 */
class DialogDismissListener implements ConfirmDialog.NegativeListener {
	final BoardClickListener owner;
	final ConfirmDialog dialog;

	DialogDismissListener(BoardClickListener owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();

		if (owner.layer == 1) {
			// If this layer's list is null there is nothing to re-enable, so it returns.
			if (owner.fragment.listView1 == null) {
				return;
			}
			owner.fragment.listView1.setChildClickable(true);

		} else if (owner.layer == 2) {
			if (owner.fragment.listView2 == null) {
				return;
			}
			owner.fragment.listView2.setChildClickable(true);
		}
	}
}
