/*
 * Close handler for the transfer dialog: dismisses it, resets the static transferState to 0, then
 * reports code -35 AccountTransferDialogClose through the client's login result dispatch.
 */
package app.login.dialog;

import android.view.View;

class TransferCloseClickListener implements TransferDialog.NegativeClickListener {
    final AldaTiaClient owner;

    TransferCloseClickListener(AldaTiaClient owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View view) {
        owner.transferDialog.dismiss();
        AldaTiaClient.transferState = 0;
        owner.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
    }

}
