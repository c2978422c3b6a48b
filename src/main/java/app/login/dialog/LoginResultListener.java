/*
 * Records VIP status in the static isVip flag, true only for code 1, and logs the code and text on
 * failure. In both cases it passes the VIP text and action on to showToolListInternal.
 */
package app.login.dialog;

import android.util.Log;

/** 登入結果監聽器 */
class LoginResultListener implements HttpAuthClient.VipListener {

    final AldaTiaClient presenter;

    LoginResultListener(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    // 處理回傳結果 code 與訊息
    @Override
    public void onResult(int codeResult, String result, String VIP, int actions)
    {
        if (codeResult == 1) {
            AldaTiaClient.isVip = true;
        }
        else
        {
            AldaTiaClient.isVip = false;
            Log.i("NPGameLog", "Code : " + codeResult);
            Log.i("NPGameLog", "失敗回傳 : " + result);
        }

        presenter.showToolListInternal(VIP, actions);
    }
}
