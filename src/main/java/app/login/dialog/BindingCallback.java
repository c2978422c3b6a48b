/*
 * Handles the VIP HTTP client's reply to a birthday-serial check. Code 1 passes the content to the
 * client's parseBirthdayGift with the stored request code and gift listener. Any other code logs
 * and reports -100 to that listener.
 */
package app.login.dialog;

import android.util.Log;

import app.toollist2.BirthdayGiftDialog;
import app.vip.ApiAction;
import app.vip.VipHttpClient;

class BirthdaySerialCallback implements VipHttpClient.ResultListener {

    final AldaTiaClient presenter;
    final int requestCode;
    final BirthdayGiftDialog.GiftResultListener resultListener;

    BirthdaySerialCallback(AldaTiaClient presenter, int requestCode, BirthdayGiftDialog.GiftResultListener resultListener) {
        this.presenter = presenter;
        this.requestCode = requestCode;
        this.resultListener = resultListener;
    }

    // 生日序號查詢結果
    @Override
    public void onResult(int code, String result, String content, int action) {

        switch (code) {
            case 1: // 查詢成功
                // 只處理生日序號檢查的回應
                if (action == ApiAction.CheckBirthdaySerial.getCode()) {
                    presenter.parseBirthdayGift(content, action, requestCode, resultListener);
                }
                break;

            default:    // 查詢失敗
                Log.d("NPGameLog", "VIPCode = " + code);
                resultListener.onResult(-100, "Data read error");
        }
    }
}
