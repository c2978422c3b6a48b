package app.login.dialog;

import android.app.AlertDialog;

/**
 * Shows a plain "err" alert with a single OK button.
 */
class ErrorDialogRunnable implements Runnable {
    final AldaTiaClient client;

    ErrorDialogRunnable(AldaTiaClient client) {
        this.client = client;
    }

    /**
     * Must run on the UI thread. The null OK listener just closes the dialog.
     */
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(client.activity);
        builder.setMessage("err").setNeutralButton(
                android.R.string.ok,  null).show();
    }
}
