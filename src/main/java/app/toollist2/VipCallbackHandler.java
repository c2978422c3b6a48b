package app.toollist2;

import android.util.Log;

import app.vip.VipHttpClient;

/**
 * Result of the dialog's VIP requests: closes the wait dialog and passes code and message on to
 * the dialog's GiftResultListener.
 */
class VipCallbackHandler implements VipHttpClient.ResultListener {
    final BirthdayGiftDialog dialog;

    VipCallbackHandler(BirthdayGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int code, String action, String response, int type) {
        // The action is logged as msg. The response is never logged or passed on.
        Log.i("vip", "code = " + code + " , msg = " + action + " , type = " + type);
        // The wait dialog may be unset or already closed; both cases are checked.
        if (dialog.vipCallback != null && dialog.vipCallback.isShowing()) {
            dialog.vipCallback.dismiss();
        }
        if (dialog.resultListener != null) {
            // Only code and action reach the listener; response and type stop here.
            dialog.resultListener.onResult(code, action);
        }
    }
}
