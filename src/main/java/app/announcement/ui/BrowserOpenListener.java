/*
 * Confirm action of the browser dialog: it opens the clicked item's URL in an outside app through
 * a VIEW intent, closes the dialog and re-enables taps on the owner's list.
 */
package app.announcement.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.toollist2.ConfirmDialog;

/**
 * 內部類
 */
class BrowserOpenListener implements ConfirmDialog.PositiveListener {
	final BoardClickListener owner;
	final int position;
	final ConfirmDialog dialog;

	BrowserOpenListener(BoardClickListener owner, int position, ConfirmDialog dialog) {
		this.owner = owner;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String localUrl = !owner.fragment.currentItems.get(position).getUrl().contains("http")
				? "http://" : "";

		localUrl += owner.fragment.currentItems.get(position).getUrl();
		Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(localUrl));
		owner.fragment.startActivity(viewIntent);
		this.dialog.dismiss();

		if (owner.layer == 1) {
			owner.fragment.listView1.setChildClickable(true);

		} else if (owner.layer == 2) {
			owner.fragment.listView2.setChildClickable(true);
		}
	}
}
