/*
 * Sends a CheckVerifyCode request for VipPanel with the uid, the app id, the built code string and
 * the locale name, then logs that locale under the mlanguage tag.
 */
package app.vip.ui;

import android.util.Log;
import android.view.View;

import app.dialog.ResourceUtils;
import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;
import app.toollist2.ApiCommand;

class VerifyCodeClickListener2 implements View.OnClickListener {
    final /* synthetic */ VipPanel form;

    VerifyCodeClickListener2(VipPanel form) {
        this.form = form;
    }

    public void onClick(View v) {
        // Empty trimmed input gives an empty emptyText2; otherwise the input is appended to
        // emptyText3, so with prefix "P" the input " 1234 " gives "P1234".
        this.form.emptyText2 = this.form.inputField.getText().toString().trim().equalsIgnoreCase("") ? "" : this.form.emptyText3 + this.form.inputField.getText().toString().trim();
        this.form.httpClient.sendVipRequest(this.form.activity, ApiCommand.CheckVerifyCode, EncryptedPrefs.getUid(this.form.activity, true), HttpAuthClient.appId, this.form.emptyText2, "", "", ResourceUtils.getLocaleName(this.form.activity).toString());
        Log.d("mlanguage", "mlanguage = " + ResourceUtils.getLocaleName(this.form.activity).toString());
    }
}
