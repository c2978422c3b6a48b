/*
 * On click, asks the client to show its login dialog again with arguments 1, 1 and an empty
 * string.
 */
package app.login.dialog;

import android.view.View;

class RetryClickListener2 implements TransferDialog.PositiveClickListener {
    final AldaTiaClient owner;

    RetryClickListener2(AldaTiaClient owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View view) {
        this.owner.showLoginDialog(1, 1, "");
    }
}
