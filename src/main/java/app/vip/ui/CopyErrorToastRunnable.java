/*
 * Shows the localized copy_err message as a long toast on the BindPage activity each time it runs.
 */
package app.vip.ui;

import android.widget.Toast;

import app.dialog.ResourceUtils;

class CopyErrorToastRunnable implements Runnable {
    final /* synthetic */ BindPage form;

    CopyErrorToastRunnable(BindPage form) {
        this.form = form;
    }

    public void run() {
        Toast.makeText(this.form.activity, ResourceUtils.getStringValue(this.form.activity, "copy_err"), 1).show();
    }
}
