/*
 * Primary-button handler that, like ConfirmClickListener, only calls showBindSwitchDialog on the
 * owner with arguments 1 and 0.
 */
package app.login.dialog;

import android.view.View;

class ExitDialogClickListener implements TransferDialog.PrimaryClickListener {
    final AldaTiaClient owner;

    ExitDialogClickListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.showBindSwitchDialog(1, 0);
    }
}
