/*
 * Handles the secondary button of the bind-switch dialog: it closes the dialog and dispatches -26
 * with a null bundle, leaving isSwitching as it is.
 */
package app.login.dialog;

import android.view.View;

/**
 * 切替ダイアログを閉じて結果(-26)を返す
 */
class SwitchBindDismissListener3 implements TransferDialog.SecondaryClickListener {
    final AldaTiaClient owner;
    SwitchBindDismissListener3(AldaTiaClient client) { owner = client; }

    @Override
    public void onClick(View view) {
        owner.bindSwitchDialog.dismiss();
        owner.dispatchLoginResult("AldaTiaLogin", -26, "SwitchBindDialogClose", null);
    }
}
