/*
 * Positive-button handler. A click opens transfer dialog 3 with index 0 and no data.
 */
package app.login.dialog;

import android.view.View;

class ConfirmClickListener2 implements TransferDialog.PositiveClickListener {
    ConfirmClickListener2(AldaTiaClient client) {
        this.owner = client;
    }

    @Override
    public void onClick(View view) {
        this.owner.showTransferDialog(3, 0, null);
    }

    final AldaTiaClient owner;
}
