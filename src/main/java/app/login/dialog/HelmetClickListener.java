/*
 * Handles the primary button by opening bind-switch dialog 11 through the owner, passing 0 as the
 * second argument.
 */
package app.login.dialog;

import android.view.View;

/**
 * 切替ダイアログ(11)を表示するリスナー
 */
class HelmetClickListener implements TransferDialog.PrimaryClickListener {
    final AldaTiaClient owner;
    HelmetClickListener(AldaTiaClient client) { owner = client; }

    @Override
    public void onClick(View view) {
        owner.showBindSwitchDialog(11, 0);
    }
}
