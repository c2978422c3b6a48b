package app.login.dialog;

/**
 * Creates the account transfer dialog and opens it at its first page (mode 1).
 */
class LoginExitTask implements Runnable {
    final AldaTiaClient owner;

    LoginExitTask(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void run() {
        owner.transferDialog = new TransferDialog(owner.activity, 300, 200, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Selects the first page before show, so the dialog opens on it.
        owner.showTransferDialog(1, 0, null);
        owner.transferDialog.show();
    }
}
