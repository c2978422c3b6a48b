/*
 * Validates the survey form in a fixed order. It shows a short toast naming the first problem it
 * finds, or, if every check passes, sends the profile data behind a blocking progress dialog.
 * Because the checks run in order, fixing one error may reveal the next.
 */
package app.vip;

import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;


class SubmitClickListener implements View.OnClickListener {
    final VipSurveyDialog host;
    final TextView birthdayView;

    SubmitClickListener(VipSurveyDialog host, TextView birthdayView) {
        this.host = host;
        this.birthdayView = birthdayView;
    }

    @Override
    public void onClick(View view) {
        String message;
        if (this.host.emailEdit.getText().toString() == null || this.host.emailEdit.getText().toString().equals("")) {
            message = "please enter E-mail address";
        } else if (this.host.nicknameEdit.getText().toString() == null || this.host.nicknameEdit.getText().toString().equals("")) {
            message = "please enter Nickname";
        } else if (this.host.nicknameEdit.getText().toString().contains("&")) {
            message = "please don't enter '&' in nickname";
        } else if (this.host.confirmed || this.host.submitted) {
            if (birthdayView.getText().toString() == null || birthdayView.getText().toString().equals("")) {
                message = "please choose birthday";
            } else if (!this.host.validInput) {
                message = "please check privacy";
            } else if (Linkify.addLinks(this.host.emailEdit.getText(), 2)) {
                // This is the same lazily created dialog used by BindPhoneClickListener;
                // setCancelable(false) keeps it up until VipResultCallback dismisses it.
                if (this.host.httpCallback == null) {
                    this.host.httpCallback = ProgressDialogs.createDialog(this.host.activity);
                }
                this.host.httpCallback.setCancelable(false);
                this.host.httpCallback.show();
                this.host.httpClient.addPhoneAccountInfo(HttpAuthClient.appId, EncryptedPrefs.getUid(this.host.activity, true), this.host.nicknameEdit.getText().toString().trim(), this.host.retryCount, this.host.birthdayText, this.host.ageSelected, this.host.emailEdit.getText().toString().trim());
                // Returning here skips the toast, which is shown only when validation fails.
                return;
            } else {
                message = "Invalid email address";
            }
        } else {
            message = "please check gender";
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.host.activity, message, 0).show();
    }
}
