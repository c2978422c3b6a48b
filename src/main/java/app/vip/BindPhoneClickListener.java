/*
 * Sends the phone-binding request once the verification code has been accepted, and shows a
 * blocking progress dialog while the request runs.
 */
package app.vip;

import android.view.View;

import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;

class BindPhoneClickListener implements View.OnClickListener {
    final VipSurveyDialog host;

    BindPhoneClickListener(VipSurveyDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // agreed is set to true only in VipResultCallback after CheckVerifyCode succeeds, so
        // clicks before that point do nothing.
        if (this.host.agreed) {
            // The progress dialog is created lazily and shared with SubmitClickListener;
            // VipResultCallback dismisses it when a result arrives.
            if (this.host.httpCallback == null) {
                this.host.httpCallback = ProgressDialogs.createDialog(this.host.activity);
            }
            this.host.httpCallback.setCancelable(false);
            this.host.httpCallback.show();
            // phoneValue holds the number that passed verification, not the current field text;
            // the SMS code is trimmed before it is sent.
            this.host.httpClient.connect(this.host.activity, ApiAction.BindPhoneAccount, EncryptedPrefs.getUid(this.host.activity, true), HttpAuthClient.appId, this.host.phoneValue, this.host.smsEdit.getText().toString().trim(), "4");
        }
    }
}
