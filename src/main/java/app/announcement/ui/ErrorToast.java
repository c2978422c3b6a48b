/*
 * Runnable posted by CameraPermissionDialogListener that shows a failure on the UI thread as a
 * long toast: the text "ERROR : " followed by the exception's toString.
 */
package app.announcement.ui;

import android.widget.Toast;

class ErrorToast implements Runnable {
    final CameraPermissionDialogListener outer;
    final Exception error;

    ErrorToast(CameraPermissionDialogListener outer, Exception error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(this.outer.owner.owner.activity, "ERROR : " + this.error.toString(),
                Toast.LENGTH_LONG).show();
    }
}
