/*
 * Runs on the UI thread for LoginButtonClickListener and asks its owning client for an account
 * transfer token.
 */
package app.login.dialog;

class LoginRetryRunnable implements Runnable {
    final LoginButtonClickListener owner;

    LoginRetryRunnable(LoginButtonClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.owner.getAccountTransferToken();
    }
}
