/*
 * Runs on the UI thread when a GetAccTransferToken request returns code 10 to
 * TransferHttpListener, and shows transfer dialog 15 with no extra data.
 */
package app.login.dialog;

/**
 * AccountTransfer: GetAccTransferToken 結果コード10 → ダイアログ(15)表示
 */
class FbLoginRunnable implements Runnable {
    final TransferHttpListener outer;
    FbLoginRunnable(TransferHttpListener parent) { outer = parent; }

    @Override
    public void run() {
        outer.owner.showTransferDialog(15, 0, null);
    }
}
