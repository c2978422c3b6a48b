/*
 * Routes VIP HTTP client replies first by result code and then by action. Codes -102, -101, 1 and
 * 2 each have a branch; any other code logs and reports -100. Within the branches, the presenter's
 * showVipModal and showVvipModal values decide between reporting to the listener and making a
 * follow-up call on the VIP client, either fetchVipModalInfo or fetchGameTools.
 */
package app.login.dialog;

import android.app.Activity;
import android.util.Log;

import app.vip.ApiAction;
import app.vip.VipHttpClient;
import app.vip.VipSurveyDialog;

/** VIP 資格查詢結果的回調 */
class VipQualificationCallback implements VipHttpClient.ResultListener {

    final AldaTiaClient presenter;
    final VipSurveyDialog.ResultListener resultListener;
    final VipHttpClient vipClient;
    final int requestCode;
    final Activity activity;

    VipQualificationCallback(AldaTiaClient presenter, VipSurveyDialog.ResultListener resultListener,
            VipHttpClient vipClient, int requestCode, Activity activity) {
        this.presenter = presenter;
        this.resultListener = resultListener;
        this.vipClient = vipClient;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String result, String content, int action) {
        // 已經綁定
        if (code == -102) {
            resultListener.onResult(-102, "already binding");
            return;
        }

        // 不符合資格
        if (code == -101) {
            if (action == ApiAction.VIPMemberQualifications.getCode()) {
                if (presenter.showVipModal == 0) {
                    resultListener.onResult(-99, "VVIP Not qualified");
                } else if (presenter.showVipModal == 1) {
                    vipClient.fetchVipModalInfo(HttpAuthClient.appId, EncryptedPrefs.getUid(activity, true));
                }
                return;
            }
            if (action == ApiAction.GoldVIPQualifications.getCode()) {
                resultListener.onResult(-99, "VIP Not qualified");
            }
            return;
        }

        // 查詢成功
        if (code == 1) {
            if (action == ApiAction.VIPMemberQualifications.getCode()) {
                if (presenter.showVvipModal != 0) {
                    vipClient.fetchGameTools(HttpAuthClient.appId);
                } else {
                    resultListener.onResult(-30, "VVIP closed");
                }
            } else if (action == ApiAction.GoldVIPQualifications.getCode()) {
                presenter.parseSurveyData(content, action, requestCode, resultListener);
            } else if (action == ApiAction.GameToolsGameBindVIP.getCode()) {
                presenter.parseSurveyPages(content, action, requestCode, resultListener);
            }
            return;
        }

        // 已綁定但問卷未完成
        if (code == 2) {
            // Member qualification reports 2 to the listener before starting the game-tools fetch;
            // code 2 for any other action is ignored.
            if (action == ApiAction.VIPMemberQualifications.getCode()) {
                resultListener.onResult(2, "already binding but not finish survey");
                vipClient.fetchGameTools(HttpAuthClient.appId);
            }
            return;
        }

        Log.d("NPGameLog", "VIPCode = " + code);
        resultListener.onResult(-100, "Data read error");
    }
}
