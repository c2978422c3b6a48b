package app.login.dialog;

import android.view.View;

class TransferCloseListener2 implements TransferDialog.SecondaryClickListener {
    TransferCloseListener2(LoginClient client) {
        this.owner = client;
    }

    @Override
    public void onClick(View view) {
        this.owner.transferDialog.dismiss();
        LoginClient.transferState = 0;
        this.owner.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
    }

    final LoginClient owner;
}
