/*
 * Runs on the UI thread when a TransferTokenQuery request returns code 9 to TransferHttpListener,
 * and shows transfer dialog 7 with code 0 and no data.
 */
package app.login.dialog;

/**
 * AccountTransfer: TransferTokenQuery 結果コード9 → ダイアログ(7)表示
 */
class GuestLoginRunnable implements Runnable {
    final TransferHttpListener outer;
    GuestLoginRunnable(TransferHttpListener parent) { outer = parent; }

    @Override
    public void run() {
        outer.owner.showTransferDialog(7, 0, null);
    }
}
