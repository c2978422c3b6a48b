/*
 * On click, dismisses the client's login dialog, clears that reference, then ends the process with
 * exit status 0.
 */
package app.login.dialog;

import android.view.View;

class ExitClickListener implements TransferDialog.RetryListener {
    final AldaTiaClient owner;

    ExitClickListener(AldaTiaClient owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View view) {
        owner.loginDialog.dismiss();
        owner.loginDialog = null;
        System.exit(0);
    }

}
