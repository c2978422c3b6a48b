package app.login.dialog;

import android.view.View;

/**
 * Closes the account transfer dialog and reports the close as login result -35.
 */
class AccountTransferCloseDialogListener implements TransferDialog.NegativeClickListener {
    final AldaTiaClient client;

    AccountTransferCloseDialogListener(AldaTiaClient client) {
        this.client = client;
    }

    /**
     * The order is to dismiss, clear the static transferState to 0, then report -35 under
     * "AccountTransferDialogClose". The other close listeners repeat this sequence.
     */
    @Override
    public void onClick(View view) {
        this.client.transferDialog.dismiss();
        AldaTiaClient.transferState = 0;
        this.client.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose",  null);
    }
}
