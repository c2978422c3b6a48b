/*
 * Sends the code check for the typed phone. A blank input sends an empty phone; otherwise the area
 * prefix is joined to the trimmed number, so prefix "P" and "123 " give "P123". The result is kept
 * in pendingPhone so that BindResultCallback can move it into verifiedPhone when the check passes.
 */
package app.vip.ui;

import android.view.View;

import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;
import app.vip.ApiAction;

class VerifyCodeClickListener implements View.OnClickListener {
    final BindPage page;

    VerifyCodeClickListener(BindPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        String input = page.phoneInput.getText().toString().trim();
        if (input.equalsIgnoreCase("")) {
            page.pendingPhone = "";
        } else {
            page.pendingPhone = page.areaPrefix + page.phoneInput.getText().toString().trim();
        }
        page.vipClient.connect(page.activity, ApiAction.CheckVerifyCode, EncryptedPrefs.getUid(page.activity,  true), HttpAuthClient.appId, page.pendingPhone, "", "");
    }
}
