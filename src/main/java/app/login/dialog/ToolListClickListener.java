/*
 * Positive-button handler that opens the transfer dialog by calling showTransferDialog with
 * arguments 2, 0 and null.
 */
package app.login.dialog;

import android.view.View;

class ToolListClickListener implements TransferDialog.PositiveClickListener {
    final AldaTiaClient owner;

    ToolListClickListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.showTransferDialog(2, 0, null);
    }
}
