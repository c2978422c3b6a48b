/*
 * Validates the BindPage profile form in a fixed order and shows one short toast for the first
 * problem found. The checks run in this order: email, nickname, gender, birthday label, privacy
 * box, then email format. Only when all of them pass does it show a non-cancelable progress dialog
 * and call addPhoneAccountInfo with the trimmed nickname and email plus the stored gender,
 * birthday and area.
 */
package app.vip.ui;

import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;


import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;
import app.vip.ProgressDialogs;

class SubmitFormClickListener implements View.OnClickListener {
    final /* synthetic */ BindPage form;
    final TextView dateView;

    SubmitFormClickListener(BindPage form, TextView birthdayText) {
        this.form = form;
        this.dateView = birthdayText;
    }

    public void onClick(View v) {
        if (this.form.emailField.getText().toString() == null || this.form.emailField.getText().toString().equals("")) {
            Toast.makeText(this.form.activity, "please enter E-mail address", 0).show();
        } else if (this.form.nicknameField.getText().toString() == null || this.form.nicknameField.getText().toString().equals("")) {
            Toast.makeText(this.form.activity, "please enter Nickname", 0).show();
        } else if (!this.form.maleChecked && !this.form.femaleChecked) {
            Toast.makeText(this.form.activity, "please check gender", 0).show();
        } else if (this.dateView.getText().toString() == null || this.dateView.getText().toString().equals("")) {
            Toast.makeText(this.form.activity, "please choose birthday", 0).show();
        } else if (!this.form.privacyChecked) {
            Toast.makeText(this.form.activity, "please check privacy", 0).show();
        } else if (Linkify.addLinks(this.form.emailField.getText(), 2)) {
            // The dialog is created once and reused on later submits.
            if (this.form.progressDialog == null) {
                this.form.progressDialog = ProgressDialogs.create(this.form.activity);
            }
            this.form.progressDialog.setCancelable(false);
            this.form.progressDialog.show();
            this.form.vipClient.addPhoneAccountInfo(HttpAuthClient.appId, EncryptedPrefs.getUid(this.form.activity, true), this.form.nicknameField.getText().toString().trim(), this.form.gender, this.form.birthday, this.form.area, this.form.emailField.getText().toString().trim());
        } else {
            Toast.makeText(this.form.activity, "Invalid email address", 0).show();
        }
    }
}
