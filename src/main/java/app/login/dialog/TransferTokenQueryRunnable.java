/*
 * Runs on the UI thread when a TransferTokenQuery request returns -130 to TransferHttpListener,
 * and shows transfer dialog 9 with code 0 and no data.
 */
package app.login.dialog;

/**
 * AccountTransfer: TransferTokenQuery 結果コード-130 → ダイアログ(9)表示
 */
class TransferTokenQueryRunnable implements Runnable {
    final TransferHttpListener outer;
    TransferTokenQueryRunnable(TransferHttpListener parent) { outer = parent; }

    @Override
    public void run() {
        outer.owner.showTransferDialog(9, 0, null);
    }
}
