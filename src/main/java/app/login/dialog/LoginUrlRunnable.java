/*
 * Sends the auth client's pending request by matching its requestType to a member-service endpoint
 * and posting the client's params there with sendPost. requestType and params are read from the
 * client when the runnable runs, so both must be set before it is posted. The static busy flag is
 * set before dispatch. Several types share one endpoint, and sendPost still receives each specific
 * requestType with the params. Only OpenIDLogin and GuestLogin let a static field replace their
 * default endpoint, and QueryVIP takes its endpoint from a static field outright.
 */
package app.login.dialog;

import android.util.Log;

// 依請求類型把資料送到對應網址的 Runnable
class LoginUrlRunnable implements Runnable {

    final HttpAuthClient loginManager;

    LoginUrlRunnable(HttpAuthClient loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void run() {

        // 連線開始
        HttpAuthClient.busy = true;
        String url;

        switch (loginManager.requestType) {
            case OpenIDLogin:
                Log.i("NPhttpLog", "UrlType = OpenIDLogin");

                url = "https://api.member-service.example/api/MemberV3/OpenID";

                // 有設定網址時改用該網址
                if(HttpAuthClient.extraParam.compareTo("") != 0)
                {
                    url = HttpAuthClient.extraParam;
                    loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                }
                else
                {
                    loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                }
                break;

            case GuestLogin:
                Log.i("NPhttpLog", "UrlType = GuestLogin");
                //訪客登入
                url = "https://api.member-service.example/api/MemberV3/MakeLogin";

                // 有設定網址時改用該網址
                if(HttpAuthClient.backupUrl.compareTo("") != 0)
                {
                    url = HttpAuthClient.backupUrl;
                    loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                }
                else
                {
                    loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                }

                break;

            // Binding, switching and account-migrate login post to the same OpenID endpoint as
            // OpenIDLogin, but without the extraParam override.
            case BindingOpenID:
                url = "https://api.member-service.example/api/MemberV3/OpenID";
                //綁定OpenID
                Log.i("NPhttpLog", "UrlType = OpenIDLogin");
                loginManager.sendPost(loginManager.requestType, url, loginManager.params);

                break;

            // Both query types share the OpenIDQuery endpoint; the braces only scope this case's
            // statements.
            case QueryOpenID:
            case QuerySwitchOpenID: {
                url = "https://api.member-service.example/api/MemberV3/OpenIDQuery";
                //取得OpenID
                Log.i("NPhttpLog", "UrlType = QueryOpenID");
                loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                break;
            }

            case SwitchOpenID:
                url = "https://api.member-service.example/api/MemberV3/OpenID";
                //切換OpenID
                Log.i("NPhttpLog", "UrlType = OpenIDLogin");
                loginManager.sendPost(loginManager.requestType, url, loginManager.params);

                break;

            // QA login uses the guest MakeLogin endpoint but never checks backupUrl.
            case QALogin:
                Log.i("NPhttpLog", "UrlType = GuestLogin");
                url = "https://api.member-service.example/api/MemberV3/MakeLogin";
                loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                break;

            // Token retrieval, token query and UseAccountMigrate, which the transfer dialog's
            // confirm button sends, each go to a separate endpoint.
            case GetAccTransferToken:
                Log.i("NPhttpLog", "UrlType = GetAccTransferToken");
                url = "https://api.member-service.example/api/MemberV3/GetAccountMigrate";
                loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                break;

            case AccountMigrateLogin:
                url = "https://api.member-service.example/api/MemberV3/OpenID";
                //帳號轉移登入
                Log.i("NPhttpLog", "UrlType = OpenIDLogin");
                loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                break;

            case TransferTokenQuery:
                Log.i("NPhttpLog", "UrlType = TransferTokenQuery");
                url = "https://api.member-service.example/api/MemberV3/QueryAccountMigrate";
                loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                break;

            case UseAccountMigrate:
                Log.i("NPhttpLog", "UrlType = UseAccountMigrate");
                url = "https://api.member-service.example/api/MemberV3/UseAccountMigrate";
                loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                break;

            //註銷帳號
            case DeactiveAccount:
                url = "https://api.member-service.example/api/MemberV3/Cancel";
                Log.i("NPhttpLog", "UrlType = DeactiveAccount");
                loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                break;

            //查詢FB連接
            case QueryFBConnection:
                url = "https://api.member-service.example/api/MemberV3/QueryFBConnection";
                Log.i("NPhttpLog", "UrlType = QueryFBConnection");
                loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                break;

            // All three Facebook types fall through to one shared FBConnection endpoint.
            case FBBinding:
            case FBSwitch:
            case FBLogin:
                url = "https://api.member-service.example/api/MemberV3/FBConnection";
                Log.i("NPhttpLog", "UrlType = FBConnection");
                loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                break;

            case WebAccountLogin:
                url = "https://api.member-service.example/api/MemberV3/GetWebAccountLogin";
                Log.i("NPhttpLog", "UrlType = WebAccountLogin");
                loginManager.sendPost(loginManager.requestType, url, loginManager.params);
                break;

            // QueryVIP takes its endpoint from the static vipQualificationsUrl and has no built-in
            // default.
            case QueryVIP:
                Log.i("NPhttpLog", "UrlType = QueryVIP");
                loginManager.sendPost(loginManager.requestType, HttpAuthClient.vipQualificationsUrl, loginManager.params);
                break;

            // Unlisted types send nothing here, although busy has already been set to true.
            default:
                break;
        }

    }
}
