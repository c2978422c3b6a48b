/*
 * Handles confirmation of a transfer-code input. The entered token is stored on the owning client,
 * then transfer dialog 14 is shown when no open id is stored, or a transfer token is requested.
 */
package app.login.dialog;

import android.view.View;

class AccountSelectListener implements TransferDialog.InputConfirmListener {
    AccountSelectListener(AldaTiaClient client) {
        this.owner = client;
    }

    @Override
    public void onConfirm(View view, String token) {
        this.owner.transferCode = token;
        // Both checks test for an empty stored open id. On that path the token stays stored but no
        // request is sent.
        if (EncryptedPrefs.getOpenId(this.owner.activity, false).compareTo("") == 0 || EncryptedPrefs.getOpenId(this.owner.activity, false).length() == 0) {
            this.owner.showTransferDialog(14, 0, null);
            return;
        }
        this.owner.requestTransferToken(token);
    }

    final AldaTiaClient owner;
}
