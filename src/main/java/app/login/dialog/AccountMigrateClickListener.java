/*
 * Confirm-button handler for the account-transfer dialog. A click sends a UseAccountMigrate
 * request through the shared client, carrying the stored open id, the "GooglePlay" label, the
 * stored game uid and the client's current transferCode.
 */
package app.login.dialog;

import android.view.View;

/** 轉移帳號對話框確定鍵點擊監聽器 */
class AccountMigrateClickListener implements TransferDialog.PositiveClickListener {

    final AldaTiaClient presenter;

    AccountMigrateClickListener(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    // 使用帳號轉移功能
    @Override
    public void onClick(View v) {
        presenter.sendRequest(RequestType.UseAccountMigrate,
                EncryptedPrefs.getOpenId(presenter.activity,  true),
                "GooglePlay", "", "", "",
                EncryptedPrefs.getGameUid(presenter.activity,  true),
                presenter.transferCode);
    }
}
