/*
 * Handles server replies for the VIP dialog. It first dismisses the shared progress dialog, then
 * branches on the result code and the ApiAction code to move between pages, update shared fields,
 * restyle buttons or post a message task. Results -2 and 1 drive the binding and survey flow, and
 * result 2 shows page 2 for the qualification check. Any other result code posts ToastTaskE with
 * the returned data to the UI thread. Result and API code pairs that match no branch only dismiss
 * the dialog.
 */
package app.vip;

import android.graphics.Color;
import android.util.Log;

import app.dialog.ResourceUtils;

import org.json.JSONObject;

class VipResultCallback implements VipHttpClient.ResultListener {
    final VipSurveyDialog host;

    VipResultCallback(VipSurveyDialog host) {
        this.host = host;
    }

    @Override
    public void onResult(int resultCode, String data, String apiName, int apiCode) {
        Log.e("NPVIPLog", "Code = " + resultCode);
        // The dialog is dismissed before branching so that every reply, including unmatched ones,
        // releases the non-cancelable dialog shown by the submit and bind listeners.
        if (this.host.httpCallback != null && this.host.httpCallback.isShowing()) {
            this.host.httpCallback.dismiss();
        }
        if (resultCode == -2) {
            // For CheckBinded, result -2 makes the form read-only, keeps the returned data in
            // areaValue and advances one page. Result 1 instead clears readOnly and redraws the
            // current page.
            if (apiCode == ApiAction.CheckBinded.getCode()) {
                this.host.readOnly = true;
                this.host.loggedIn = false;
                this.host.areaValue = data;
                this.host.pageIndex++;
                this.host.showPage(this.host.pageIndex, "");
            } else if (apiCode == ApiAction.FianlCheckBinded.getCode()) {
                this.host.pageIndex++;
                this.host.showPage(this.host.pageIndex, "");
            } else if (apiCode == ApiAction.CommunicationBIND.getCode()) {
                // Posted with runOnUiThread, carrying the returned data.
                this.host.activity.runOnUiThread(new ToastTaskA(this, data));
            }
        } else if (resultCode == 1) {
            if (apiCode == ApiAction.CheckBinded.getCode()) {
                this.host.readOnly = false;
                this.host.loggedIn = false;
                this.host.showPage(this.host.pageIndex, "");
            } else if (apiCode == ApiAction.CheckVerifyCode.getCode()) {
                if (this.host.confirmButton != null) {
                    this.host.phoneValue = this.host.mailValue;
                    this.host.confirmButton.setBackground(this.host.activity.getResources().getDrawable(ResourceUtils.getDrawableId(this.host.activity, "vip_btn_seletor")));
                    this.host.confirmButton.setText(this.host.bindConfirmText);
                    this.host.confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
                    this.host.agreed = true;
                }
                this.host.activity.runOnUiThread(new ToastTaskB(this, data));
            } else if (apiCode == ApiAction.FianlCheckBinded.getCode()) {
                this.host.activity.runOnUiThread(new ToastTaskC(this, data));
            } else if (apiCode == ApiAction.BindPhoneAccount.getCode()) {
                // resultListener is optional; when it is set, it is told of the bind with code 1.
                if (this.host.resultListener != null) {
                    this.host.resultListener.onResult(1, "Binding Success");
                }
                this.host.areaValue = this.host.phoneValue;
                this.host.nextButton.setBackground(this.host.activity.getResources().getDrawable(ResourceUtils.getDrawableId(this.host.activity, "vip_btn_seletor")));
                this.host.confirmButton.setBackgroundResource(ResourceUtils.getDrawableId(this.host.activity, "vip_btn"));
                this.host.confirmButton.setText(this.host.bindDoneText);
                this.host.confirmButton.setTextColor(Color.parseColor("#B3A26A"));
                // Clearing the click listeners and key listeners locks the bound number, the code
                // and the area spinner, so a second bind cannot be started from these views.
                this.host.confirmButton.setOnClickListener(null);
                this.host.phoneButton.setBackgroundResource(ResourceUtils.getDrawableId(this.host.activity, "vip_btn"));
                this.host.phoneButton.setText(this.host.phoneBoundText);
                this.host.phoneButton.setTextColor(Color.parseColor("#B3A26A"));
                this.host.phoneButton.setOnClickListener(null);
                this.host.areaEdit.setFocusable(false);
                this.host.areaEdit.setFocusableInTouchMode(false);
                this.host.areaEdit.setKeyListener(null);
                this.host.smsEdit.setFocusable(false);
                this.host.smsEdit.setFocusableInTouchMode(false);
                this.host.smsEdit.setKeyListener(null);
                this.host.areaSpinner.setEnabled(false);
                this.host.activity.runOnUiThread(new ToastTaskD(this, data));
            } else if (apiCode == ApiAction.PhoneAccountInfoQuesAdd.getCode()) {
                try {
                    // The JSON body arrives in the apiName argument, not in data. The serial at
                    // ResultObj.Obj.Serial is stored as birthdayValue.
                    JSONObject jsonObject = new JSONObject(apiName);
                    JSONObject obj = jsonObject.getJSONObject("ResultObj").getJSONObject("Obj");
                    this.host.birthdayValue = obj.getString("Serial");
                    Log.i("NPVIPLog", "gift num = " + this.host.birthdayValue);
                } catch (Exception e) {
                    Log.d("NPVIPLog", e.toString());
                }
                this.host.pageIndex++;
                this.host.showPage(this.host.pageIndex, this.host.birthdayValue);
            }
        } else if (resultCode == 2) {
            if (apiCode == ApiAction.VIPMemberQualifications.getCode()) {
                Log.e("NPVIPLog", "CODE = 2 , initMainUI");
                // Jumps straight to page 2 without changing pageIndex.
                this.host.showPage(2, "");
            }
        } else {
            this.host.activity.runOnUiThread(new ToastTaskE(this, data));
        }
    }
}
