/*
 * Creates a new translucent fullscreen TransferDialog with 300 and 150 as its size arguments and
 * stores it as the client's loginDialog. showLoginDialog(1, 1, "") runs after that assignment, and
 * the dialog is shown last.
 */
package app.login.dialog;

/** 產生並顯示登入對話框的 Runnable */
class VipDialogCreateRunnable implements Runnable {

    final AldaTiaClient presenter;

    VipDialogCreateRunnable(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    // 產生對話框
    // 顯示對話框
    @Override
    public void run() {
        presenter.loginDialog = new TransferDialog(presenter.activity, 300, 150,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        presenter.showLoginDialog(1, 1, "");
        presenter.loginDialog.show();
    }
}
