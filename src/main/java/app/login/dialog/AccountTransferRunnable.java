/*
 * Runs on the UI thread after TransferHttpListener gets code -200 for a TransferTokenQuery
 * request, and shows transfer dialog 10 with code 0 and no data.
 */
package app.login.dialog;

/**
 * AccountTransfer: TransferTokenQuery 結果コード-200 → ダイアログ(10)表示
 */
class AccountTransferRunnable implements Runnable {
    final TransferHttpListener outer;
    AccountTransferRunnable(TransferHttpListener parent) { outer = parent; }

    @Override
    public void run() {
        outer.owner.showTransferDialog(10, 0, null);
    }
}
