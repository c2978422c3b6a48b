/*
 * Handles verification, bind and pre-login results for a VipPanel. Every result first dismisses
 * the panel's progress helper if it is showing. On success the command picks the step: a checked
 * code enables the bind button, a bound phone account reparses the gift data and requests the
 * pre-login modal, and a pre-login modal result shows the gift view.
 */
package app.vip.ui;

import android.graphics.Color;
import android.util.Log;

import app.dialog.ResourceUtils;
import app.toollist2.ApiCommand;
import app.toollist2.ToolListHttpClient;
import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;

class VerifyResultHandler implements ToolListHttpClient.VerifyCallback {
    final VipPanel page;

    VerifyResultHandler(VipPanel page) {
        this.page = page;
    }

    @Override
    public void onResult(int code, String message, String extra, int command) {
        Log.e("NPVIPLog", "Code = " + code);

        if (page.helper != null && page.helper.isShowing()) {
            page.helper.dismiss();
        }

        // Only code 1 counts as success; any other code posts the received message as a long toast
        // on the UI thread, and a successful command other than the three below changes nothing
        // after the helper is dismissed.
        if (code != 1) {
            // failed
            page.activity.runOnUiThread(new ErrorToastTask(this, message));
        } else {
            // A verified code updates the bind button's look and sets codeVerified. The stored text is
            // only changed when the button exists.
            if (command == ApiCommand.CheckVerifyCode.getValue()) {
                if (page.bindButton != null) {
                    page.emptyText1 = page.emptyText2;
                    page.bindButton.setBackground(page.activity.getResources().getDrawable(ResourceUtils.getDrawableId(page.activity, "pre_bind_seletor")));
                    page.bindButton.setText(page.bindButtonText);
                    page.bindButton.setTextColor(Color.parseColor("#FFFFFF"));
                    page.codeVerified = true;
                }
                page.activity.runOnUiThread(new VerifyToastTask(this, message));
            } else if (command == ApiCommand.BindPhoneAccount.getValue()) {
                Log.d("BindPhoneAccount code ", "BindPhoneAccount code = " + code);
                // A bound account copies emptyText1 into defaultText and calls createVIPHttpClient
                // before the two httpClient calls, which fetch the pre-login modal and send a
                // PreLoginModal request with the stored uid and app id.
                page.defaultText = page.emptyText1;
                page.createVIPHttpClient();
                page.httpClient.fetchPreLoginModal(page.extra);
                page.parseGiftData(page.jsonData, page.state);
                page.httpClient.sendVipRequest(page.activity, ApiCommand.PreLoginModal, EncryptedPrefs.getUid(page.activity, true), HttpAuthClient.appId, "", "", "", "");
                page.activity.runOnUiThread(new BindToastTask(this, message));
            } else if (command == ApiCommand.PreLoginModal.getValue()) {
                // A PreLoginModal result that reaches this handler only shows the gift view.
                page.showGiftView();
            }
        }
    }
}
