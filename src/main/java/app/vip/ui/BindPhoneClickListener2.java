/*
 * Handles the bind-phone button on VipPanel. It warns with a long toast while the terms box is
 * unchecked. Once both the code check and the terms are satisfied, it shows a non-cancelable
 * progress dialog and sends a BindPhoneAccount request carrying the trimmed phone number.
 */
package app.vip.ui;

import android.view.View;
import android.widget.Toast;

import app.dialog.ResourceUtils;
import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;
import app.toollist2.ApiCommand;
import app.vip.ProgressDialogs;

class BindPhoneClickListener2 implements View.OnClickListener {
    final /* synthetic */ VipPanel pane;

    BindPhoneClickListener2(VipPanel pane) {
        this.pane = pane;
    }

    /**
     * An unchecked terms box only shows a toast; the bind request also needs codeVerified to be true.
     */
    public void onClick(View v) {
        if (!this.pane.termsChecked) {
            Toast.makeText(this.pane.activity, ResourceUtils.getStringValue(this.pane.activity, "np_provicy_check"), 1).show();
        }
        // If codeVerified is false, nothing more happens here, even with the terms checked, and no
        // toast reports that case.
        if (this.pane.codeVerified && this.pane.termsChecked) {
            // The progress dialog is built once and kept on the panel, so later clicks reuse it.
            if (this.pane.helper == null) {
                this.pane.helper = ProgressDialogs.create(this.pane.activity);
            }
            this.pane.helper.setCancelable(false);
            this.pane.helper.show();
            this.pane.httpClient.sendVipRequest(this.pane.activity, ApiCommand.BindPhoneAccount, EncryptedPrefs.getUid(this.pane.activity, true), HttpAuthClient.appId, this.pane.emptyText1, this.pane.phoneInput.getText().toString().trim(), "10", "");
        }
    }
}
