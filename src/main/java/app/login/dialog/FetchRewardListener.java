/*
 * Negative-button handler. A click opens bind/switch dialog 12 with index 0 on the owning client.
 */
package app.login.dialog;

import android.view.View;

class FetchRewardListener implements TransferDialog.NegativeClickListener {
    FetchRewardListener(AldaTiaClient client) {
        this.owner = client;
    }

    @Override
    public void onClick(View view) {
        this.owner.showBindSwitchDialog(12, 0);
    }

    final AldaTiaClient owner;
}
