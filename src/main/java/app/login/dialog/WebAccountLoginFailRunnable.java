/*
 * Posted to the UI thread by LoginErrorListener. It shows a long toast with the failing code, for
 * example "GetWebAccountLogin Fail (-5)" for code -5. If the client has a resultCallback, it then
 * reports -1 with a null third argument.
 */
package app.login.dialog;

import android.widget.Toast;

/** 網頁帳號登入發生錯誤時的處理 Runnable */
class WebAccountLoginFailRunnable implements Runnable {

    final LoginErrorListener hostTask;
    final int errorCode;

    WebAccountLoginFailRunnable(LoginErrorListener task, int errorCode) {
        hostTask = task;
        this.errorCode = errorCode;
    }

    // 顯示錯誤訊息並回報失敗
    @Override
    public void run() {
        Toast.makeText(hostTask.presenter.activity, "GetWebAccountLogin Fail (" + errorCode + ")", Toast.LENGTH_LONG).show();
        if (hostTask.presenter.resultCallback != null) {
            hostTask.presenter.resultCallback.onResult(-1, "GetWebAccountLogin Fail", null);
        }
    }
}
