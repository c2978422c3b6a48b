/*
 * Secondary-button handler. It dismisses the bind/switch dialog, then reports result -25 with the
 * message switch account error under AldaTiaLogin, with no data.
 */
package app.login.dialog;

import android.view.View;

class SwitchAccountErrorListener2 implements TransferDialog.SecondaryClickListener {
    SwitchAccountErrorListener2(AldaTiaClient client) {
        this.owner = client;
    }

    @Override
    public void onClick(View view) {
        this.owner.bindSwitchDialog.dismiss();
        this.owner.dispatchLoginResult("AldaTiaLogin", -25, "switch account error", null);
    }

    final AldaTiaClient owner;
}
