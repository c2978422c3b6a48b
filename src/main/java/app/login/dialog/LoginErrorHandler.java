/*
 * Maps login replies to outcomes. -501 and -500 go to the login dispatcher, and code 1 stores the
 * login result. Every other code becomes a short label that is logged and shown in the login
 * dialog. When the owner has no dialog yet, ShowErrorDialogTask creates it on the UI thread;
 * otherwise the existing one is updated.
 */
package app.login.dialog;

import android.util.Log;

class LoginErrorHandler implements HttpAuthClient.LoginListener {
    final AldaTiaClient owner;

    LoginErrorHandler(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onResult(int errorCode, String errorMsg, String messageData, int requestType) {
        switch (errorCode) {
            // -501 is reported with code -1 rather than its own value; -500 also closes every open
            // dialog.
            case -501:
                owner.dispatchLoginResult("AldaTiaLogin", -1, "Appid or Appkey error", null);
                break;
            case -500:
                owner.dispatchLoginResult("AldaTiaLogin", -500, "Internet error", null);
                owner.dismissAllDialogs();
                break;
            case 1:
                // A successful reply to DeactiveAccount is not saved as a login.
                if (requestType != RequestType.DeactiveAccount.getCode())
                    owner.saveLoginResult(messageData, requestType);
                break;
            // Any code not handled above, including 0, gets a label from this table, and unknown
            // codes fall back to ServerHttpStatusError. Example: -108 yields "AccountClosed".
            default:
                String message2 = "";
                switch (errorCode) {
                    case -1:
                        message2 = "Fail";
                        break;
                    case -2:
                        message2 = "Data_Not_Exists";
                        break;
                    case -3:
                        message2 = "Maintain";
                        break;
                    case -9999:
                        message2 = "SystemError";
                        break;
                    case -200:
                        message2 = "Expires";
                        break;
                    case 0:
                        message2 = "Default";
                        break;
                    case -100:
                        message2 = "SignError";
                        break;
                    case -101:
                        message2 = "AppIDError";
                        break;
                    case -102:
                        message2 = "PackageNameError";
                        break;
                    case -106:
                        message2 = "AppKeyError";
                        break;
                    case -107:
                        message2 = "AccountError";
                        break;
                    case -108:
                        message2 = "AccountClosed";
                        break;
                    case -109:
                        message2 = "AccountDisable";
                        break;
                    case -110:
                        message2 = "PasswordError";
                        break;
                    case -113:
                        message2 = "OpenIDChannelError";
                        break;
                    case -115:
                        message2 = "AccountBoundFail";
                        break;
                    default:
                        message2 = "ServerHttpStatusError";
                        break;
                }

                Log.d("NPGameLog", "Code = " + errorCode + ", errorMessage = " + message2);
                // A null loginDialog is first built and then filled in on the UI thread; an
                // existing dialog is filled in on the calling thread.
                if (owner.loginDialog == null)
                    owner.activity.runOnUiThread(new ShowErrorDialogTask(this, errorCode, message2));
                else
                    owner.showLoginDialog(0, errorCode, message2);
                // The raw errorMsg is only logged here, never shown.
                Log.i("NPGameLog", "Code : " + errorCode);
                Log.i("NPGameLog", "登入失敗回傳 : " + errorMsg);
                break;
        }
    }
}
