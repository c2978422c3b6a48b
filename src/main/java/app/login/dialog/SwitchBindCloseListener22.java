/*
 * Primary-button close handler. It dismisses the bind/switch dialog, then dispatches -26
 * SwitchBindDialogClose under AldaTiaLogin with no data.
 */
package app.login.dialog;

import android.view.View;

class SwitchBindCloseListener22 implements TransferDialog.PrimaryClickListener {
    SwitchBindCloseListener22(AldaTiaClient client) {
        this.owner = client;
    }

    @Override
    public void onClick(View view) {
        this.owner.bindSwitchDialog.dismiss();
        this.owner.dispatchLoginResult("AldaTiaLogin", -26, "SwitchBindDialogClose", null);
    }

    final AldaTiaClient owner;
}
