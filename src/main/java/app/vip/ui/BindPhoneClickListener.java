/*
 * Sends the phone-binding request when the bind button is tapped, but only after the page has been
 * marked verified. It first shows a progress dialog that the user cannot cancel, creating it on
 * first use and reusing it later, and BindResultCallback dismisses it when the reply arrives.
 */
package app.vip.ui;

import android.view.View;

import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;
import app.vip.ApiAction;
import app.vip.ProgressDialogs;

class BindPhoneClickListener implements View.OnClickListener {
    final BindPage page;

    BindPhoneClickListener(BindPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (page.verified) {
            if (page.progressDialog == null) {
                page.progressDialog = ProgressDialogs.createDialog(page.activity);
            }
            page.progressDialog.setCancelable(false);
            page.progressDialog.show();
            // The bind type sent to the server depends on the page's bind status
            String bindType = "";
            // Status 0 sends "5" and status 1 sends "7"; any other status sends an empty type.
            if (page.bindStatus == 0) {
                bindType = "5";
            } else if (page.bindStatus == 1) {
                bindType = "7";
            }
            // The phone sent is verifiedPhone, the number the server accepted in the
            // CheckVerifyCode step, not whatever is typed now; the code field is trimmed before
            // sending.
            page.vipClient.connect(page.activity, ApiAction.BindPhoneAccount, EncryptedPrefs.getUid(page.activity, true), HttpAuthClient.appId, page.verifiedPhone, page.codeInput.getText().toString().trim(), bindType);
        }
    }
}
