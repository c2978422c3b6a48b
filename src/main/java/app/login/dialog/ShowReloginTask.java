package app.login.dialog;

/**
 * Shows the relogin dialog on the UI thread.
 */
class ShowReloginTask implements Runnable {
    final AldaTiaClient owner;

    ShowReloginTask(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void run() {
        // Shows a dialog, so it must run on the UI thread.
        owner.showReloginDialog();
    }
}
