/*
 * Handles the primary button by showing transfer dialog 1 through the owner, with code 0 and no
 * data.
 */
package app.login.dialog;

import android.view.View;

/**
 * 移行ダイアログ(1)を表示するリスナー
 */
class OpenIdLoginClickListener implements TransferDialog.PrimaryClickListener {
    final AldaTiaClient owner;
    OpenIdLoginClickListener(AldaTiaClient client) { owner = client; }

    @Override
    public void onClick(View view) {
        owner.showTransferDialog(1, 0, null);
    }
}
