/*
 * Routes each VIP server reply for the bind page, first by result code and then by the action that
 * produced it, and updates BindPage state and widgets to match. Code -2 covers the already-bound
 * cases and server-side refusals, code 1 covers success for each step, and code 2 opens the
 * communication view for VIPMemberQualifications. Any other code shows msg through
 * ShowInfoRunnable. The progress dialog opened by the click listeners is dismissed at the start of
 * every reply, whatever the outcome. Messages are posted with runOnUiThread, while the widget
 * changes here are made directly in this method.
 */
package app.vip.ui;

import android.graphics.Color;
import android.util.Log;

import org.json.JSONObject;

import app.dialog.ResourceUtils;
import app.login.dialog.HttpAuthClient;
import app.vip.ApiAction;
import app.vip.VipHttpClient;

class BindResultCallback implements VipHttpClient.ResultListener {
    final BindPage page;

    BindResultCallback(BindPage page) {
        this.page = page;
    }

    @Override
    public void onResult(int result, String msg, String data, int action) {
        Log.e("NPVIPLog", "Code = " + result);
        if (page.progressDialog != null && page.progressDialog.isShowing()) {
            page.progressDialog.dismiss();
        }
        if (result == -2) {
            // Here -2 means an account is already bound, and msg carries that account; the tool
            // list is still fetched, just as in the unbound case below.
            if (action == ApiAction.CheckBinded.getCode()) {
                page.bound = true;
                page.account = msg;
                page.checkedBinded = true;
                page.vipClient.fetchGameTools(HttpAuthClient.appId);
                return;
            }
            if (action == ApiAction.FianlCheckBinded.getCode()) {
                // For the final check, status 0 moves on to the communication view, status 1
                // closes with 899 (the same code the close button sends once canClose is set), and
                // any other status does nothing.
                if (page.bindStatus != 0) {
                    if (page.bindStatus == 1 && page.closeListener != null) {
                        page.closeListener.onResult(899, "close windows");
                    }
                } else {
                    page.showCommunicationView();
                }
                return;
            }
            if (action == ApiAction.CommunicationBIND.getCode()) {
                page.activity.runOnUiThread(new ShowErrorRunnable(this, msg));
                return;
            }
            // Other actions that return -2 are dropped without any message.
            return;
        }
        if (result == 1) {
            if (action == ApiAction.CheckBinded.getCode()) {
                page.bound = false;
                page.vipClient.fetchGameTools(HttpAuthClient.appId);
                return;
            }
            // A passed code check copies pendingPhone into verifiedPhone and sets verified, which
            // BindPhoneClickListener needs before it sends the bind. If bindButton is null,
            // neither is set, but the message is still shown.
            if (action == ApiAction.CheckVerifyCode.getCode()) {
                if (page.bindButton != null) {
                    page.verifiedPhone = page.pendingPhone;
                    page.bindButton.setBackground(page.activity.getResources().getDrawable(
                            ResourceUtils.getDrawableId(page.activity, "vip_btn_seletor")));
                    page.bindButton.setText(page.bindButtonText);
                    page.bindButton.setTextColor(Color.parseColor("#FFFFFF"));
                    page.verified = true;
                }
                page.activity.runOnUiThread(new ShowMessageRunnable(this, msg));
                return;
            }
            if (action == ApiAction.FianlCheckBinded.getCode()) {
                page.activity.runOnUiThread(new ShowNoticeRunnable(this, msg));
                return;
            }
            // After a successful bind, the listener is told, account becomes the bound phone, and
            // both action buttons lose their click listeners. The phone input, code input and area
            // spinner are locked, so the page cannot send a second bind.
            if (action == ApiAction.BindPhoneAccount.getCode()) {
                if (page.bindListener != null) {
                    page.bindListener.onResult(1, "Binding Success");
                }
                page.account = page.verifiedPhone;
                page.resultButton.setBackground(page.activity.getResources().getDrawable(
                        ResourceUtils.getDrawableId(page.activity, "vip_btn_seletor")));
                page.bindButton.setBackgroundResource(ResourceUtils.getDrawableId(page.activity, "vip_btn"));
                page.bindButton.setText(page.boundText);
                page.bindButton.setTextColor(Color.parseColor("#2E2E2E"));
                page.bindButton.setOnClickListener(null);
                page.finalButton.setBackgroundResource(ResourceUtils.getDrawableId(page.activity, "vip_btn"));
                page.finalButton.setText(page.finalText);
                page.finalButton.setTextColor(Color.parseColor("#2E2E2E"));
                page.finalButton.setOnClickListener(null);
                page.phoneInput.setFocusable(false);
                page.phoneInput.setFocusableInTouchMode(false);
                page.phoneInput.setKeyListener(null);
                page.codeInput.setFocusable(false);
                page.codeInput.setFocusableInTouchMode(false);
                page.codeInput.setKeyListener(null);
                page.areaSpinner.setEnabled(false);
                page.activity.runOnUiThread(new ShowWarningRunnable(this, msg));
                return;
            }
            // If parsing fails, serial keeps its earlier value and the final page is still shown;
            // canClose makes the close button report 899 from then on.
            if (action == ApiAction.PhoneAccountInfoQuesAdd.getCode()) {
                try {
                    JSONObject parsed = (new JSONObject(data)).getJSONObject("ResultObj").getJSONObject("Obj");
                    page.serial = parsed.getString("Serial");
                    Log.i("NPVIPLog", "gift num = "+ page.serial);
                } catch (Exception e) {
                    Log.d("NPVIPLog", e.toString());
                }
                page.canClose = true;
                page.showFinalPage(page.serial);
                return;
            }
            if (action == ApiAction.GameToolsGameBindVIP.getCode()) {
                page.showInfoPage(data, action);
                return;
            }
            if (action == ApiAction.CommunicationBIND.getCode()) {
                page.canClose = true;
                page.showFinalPage(page.serial);
                return;
            }
            return;
        }
        if (result == 2) {
            if (action == ApiAction.VIPMemberQualifications.getCode()) {
                Log.e("NPVIPLog", "CODE = 2 , CommunicationView");
                page.showCommunicationView();
            }
            return;
        }
        // Every result code other than -2, 1 and 2 shows msg to the user.
        page.activity.runOnUiThread(new ShowInfoRunnable(this, msg));
    }
}
