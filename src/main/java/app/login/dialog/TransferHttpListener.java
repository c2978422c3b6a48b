/*
 * Routes account-transfer and migration HTTP results by result code and request type. UI work is
 * posted through runOnUiThread, so showTransferDialog and the follow-up requests run on the UI
 * thread. Saving a token, saving a login result and parsing roles run directly on the caller's
 * thread.
 */
package app.login.dialog;

import android.util.Log;

/**
 * アカウント移行: HTTP結果リスナー
 */
class TransferHttpListener implements HttpAuthClient.AccountMigrateListener {
    final AldaTiaClient owner;
    TransferHttpListener(AldaTiaClient client) { owner = client; }

    @Override
    public void onResult(int code, String message, String authValue, int requestType) {
        Log.i("NPGameLog", "setTransferHttpListener");
        // A listed code that arrives with a request type it does not expect matches its case and
        // breaks, so nothing happens; it never reaches default.
        switch (code) {
            case -200:
                if (requestType == RequestType.TransferTokenQuery.getCode()) {
                    owner.activity.runOnUiThread(new AccountTransferRunnable(this));
                }
                break;
            case -130:
                if (requestType == RequestType.TransferTokenQuery.getCode()) {
                    owner.activity.runOnUiThread(new TransferTokenQueryRunnable(this));
                }
                break;
            case -129:
                if (requestType == RequestType.TransferTokenQuery.getCode()) {
                    owner.activity.runOnUiThread(new AccountMigrateRunnable(this));
                }
                break;
            case 1:
                // Code 1 has three meanings, chosen by request type: GetAccTransferToken saves the
                // token, UseAccountMigrate starts the migrate login, and AccountMigrateLogin saves
                // the login result.
                if (requestType == RequestType.GetAccTransferToken.getCode()) {
                    owner.saveTransferToken(authValue, requestType);
                } else if (requestType == RequestType.UseAccountMigrate.getCode()) {
                    owner.activity.runOnUiThread(new MigrateLoginRunnable(this));
                } else if (requestType == RequestType.AccountMigrateLogin.getCode()) {
                    owner.saveLoginResult(authValue, requestType);
                }
                break;
            case 8:
                if (requestType == RequestType.TransferTokenQuery.getCode()) {
                    // Code 8 from TransferTokenQuery passes the response body to parseGameRole.
                    owner.parseGameRole(authValue);
                }
                break;
            case 9:
                if (requestType == RequestType.TransferTokenQuery.getCode()) {
                    owner.activity.runOnUiThread(new GuestLoginRunnable(this));
                }
                break;
            case 10:
                if (requestType == RequestType.GetAccTransferToken.getCode()) {
                    owner.activity.runOnUiThread(new FbLoginRunnable(this));
                }
                break;
            default:
                // Every unlisted code, for example -5 from any request type, opens dialog 13 with
                // that code.
                owner.activity.runOnUiThread(new ErrorRunnable(this, code));
                Log.i("NPGameLog", "Code : " + code);
                Log.i("NPGameLog", "查詢or綁定or切換失敗回傳 : " + authValue);
                break;
        }
    }
}
