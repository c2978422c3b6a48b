/*
 * Builds the full phone number and asks the server to check it. The number is stored in mailValue
 * so that VipResultCallback can copy it to phoneValue on success.
 */
package app.vip;

import android.view.View;

import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;

class VerifyCodeClickListener implements View.OnClickListener {
    final VipSurveyDialog host;

    VerifyCodeClickListener(VipSurveyDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        String value;
        // A blank field gives an empty number instead of the bare prefix. Otherwise, with
        // lineValue 44 and input " 123 ", mailValue becomes "44123".
        if (this.host.areaEdit.getText().toString().trim().equalsIgnoreCase("")) {
            value = "";
        } else {
            value = this.host.lineValue + this.host.areaEdit.getText().toString().trim();
        }
        this.host.mailValue = value;
        this.host.httpClient.connect(this.host.activity, ApiAction.CheckVerifyCode, EncryptedPrefs.getUid(this.host.activity, true), HttpAuthClient.appId, this.host.mailValue, "", "");
    }
}
