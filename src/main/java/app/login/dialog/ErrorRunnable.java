/*
 * Runs on the UI thread for any result code that TransferHttpListener does not list, and passes
 * that code on to transfer dialog 13.
 */
package app.login.dialog;

/**
 * その他の結果コード → ダイアログ(13)表示
 */
class ErrorRunnable implements Runnable {
    final TransferHttpListener outer;
    final int code;
    ErrorRunnable(TransferHttpListener parent, int code) { outer = parent; this.code = code; }

    @Override
    public void run() {
        outer.owner.showTransferDialog(13, code, null);
    }
}
