/*
 * Runs on the UI thread, posted by TransferHttpListener when a TransferTokenQuery request returns
 * -129, and opens transfer dialog 11 through the listener's owning client.
 */
package app.login.dialog;

/**
 * AccountTransfer: TransferTokenQuery 結果コード-129 → ダイアログ(11)表示
 */
class AccountMigrateRunnable implements Runnable {
    final TransferHttpListener outer;
    AccountMigrateRunnable(TransferHttpListener parent) { outer = parent; }

    @Override
    public void run() {
        outer.owner.showTransferDialog(11, 0, null);
    }
}
