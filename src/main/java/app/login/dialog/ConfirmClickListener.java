/*
 * Primary-button handler that opens the bind-switch dialog by calling showBindSwitchDialog with
 * arguments 1 and 0.
 */
package app.login.dialog;

import android.view.View;

class ConfirmClickListener implements TransferDialog.PrimaryClickListener {
    final AldaTiaClient owner;

    ConfirmClickListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.showBindSwitchDialog(1, 0);
    }
}
