/*
 * Receives the web-account login reply. Code 1 passes the data to the client's
 * parseWebAccountLogin; every other code posts a WebAccountLoginFailRunnable carrying that code to
 * the UI thread.
 */
package app.login.dialog;

/** 網頁帳號登入回調監聽器 */
class LoginErrorListener implements HttpAuthClient.WebAccountListener {

    final AldaTiaClient presenter;

    LoginErrorListener(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int code, String result, String data, int param) {

        if(code != 1) {      // 登入失敗
            presenter.activity.runOnUiThread(new WebAccountLoginFailRunnable(this, code));
        }
        else {  // 登入成功
            presenter.parseWebAccountLogin(data);
        }
    }
}
