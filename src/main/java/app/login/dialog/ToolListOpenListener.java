/*
 * Primary-button handler that opens the transfer dialog by calling showTransferDialog with
 * arguments 1, 0 and null.
 */
package app.login.dialog;

import android.view.View;

class ToolListOpenListener implements TransferDialog.PrimaryClickListener {
    final AldaTiaClient owner;

    ToolListOpenListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.showTransferDialog(1, 0, null);
    }
}
