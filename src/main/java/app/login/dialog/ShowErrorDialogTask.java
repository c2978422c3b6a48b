/*
 * UI-thread task that builds the owner's login dialog, fills it with the stored code and message,
 * then shows it.
 */
package app.login.dialog;

class ShowErrorDialogTask implements Runnable {
    final LoginErrorHandler owner;
    final int code;
    final String message;

    ShowErrorDialogTask(LoginErrorHandler loginErrorHandler, int code, String message) {
        owner = loginErrorHandler;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // LoginErrorHandler posts this task only when loginDialog is null, so the dialog is
        // assigned before showLoginDialog runs and shown only after it is filled.
        owner.owner.loginDialog = new TransferDialog(owner.owner.activity, 300, 150,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        owner.owner.showLoginDialog(0, code, message);
        owner.owner.loginDialog.show();
    }
}
