/*
 * Starts the final bind check. It shows a progress dialog the user cannot cancel, created on first
 * use and reused later, then sends FianlCheckBinded with an empty phone, code and type.
 * BindResultCallback dismisses the dialog and picks the next view from the reply.
 */
package app.vip.ui;

import android.view.View;

import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;
import app.vip.ApiAction;
import app.vip.ProgressDialogs;

class FinalCheckClickListener implements View.OnClickListener {
    final BindPage page;

    FinalCheckClickListener(BindPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (page.progressDialog == null) {
            page.progressDialog = ProgressDialogs.createDialog(page.activity);
        }
        page.progressDialog.setCancelable(false);
        page.progressDialog.show();
        page.vipClient.connect(page.activity, ApiAction.FianlCheckBinded, EncryptedPrefs.getUid(page.activity,  true), HttpAuthClient.appId, "", "", "");
    }
}
