/*
 * Runs on the UI thread after UseAccountMigrate returns code 1. If a non-empty open id is stored,
 * it sends an AccountMigrateLogin request with that id and "GooglePlay"; otherwise it only writes
 * a log line.
 */
package app.login.dialog;

import android.util.Log;

/**
 * AccountMigrate: UseAccountMigrate 結果コード1 → AccountMigrateLogin 実行
 */
class MigrateLoginRunnable implements Runnable {
    final TransferHttpListener outer;
    MigrateLoginRunnable(TransferHttpListener parent) { outer = parent; }

    @Override
    public void run() {
        String openId;
        // The emptiness check reads the stored id with flag false, while the value that is sent is
        // read again with flag true.
        if (EncryptedPrefs.getOpenId(outer.owner.activity, false).compareTo("") != 0
                && EncryptedPrefs.getOpenId(outer.owner.activity, false).length() != 0) {
            // OpenIdが存在する
            openId = EncryptedPrefs.getOpenId(outer.owner.activity, true);
            outer.owner.sendRequest(app.login.dialog.RequestType.AccountMigrateLogin, openId, "GooglePlay", "", "");
        } else {
            // OpenIdが存在しない
            Log.d("NPGameLog", "getOpenID is null");
        }
    }
}
