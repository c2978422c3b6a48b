/*
 * Handles the negative button of the bind-switch dialog by dismissing it and reporting -26
 * "SwitchBindDialogClose"; transferState is left unchanged.
 */
package app.login.dialog;

import android.view.View;

/**
 * 切替ダイアログを閉じて結果(-26)を返す
 */
class SwitchBindCloseClickListener implements TransferDialog.NegativeClickListener {
    final AldaTiaClient owner;
    SwitchBindCloseClickListener(AldaTiaClient client) { owner = client; }

    @Override
    public void onClick(View view) {
        owner.bindSwitchDialog.dismiss();
        owner.dispatchLoginResult("AldaTiaLogin", -26, "SwitchBindDialogClose", null);
    }
}
