/*
 * Shows a long toast with the "copy_success" string resource on the page's activity; being a
 * Runnable, it can be posted to the UI thread.
 */
package app.vip.ui;

import android.widget.Toast;

import app.dialog.ResourceUtils;

class CopySuccessRunnable implements Runnable {
    final BindPage page;

    CopySuccessRunnable(BindPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        Toast.makeText(page.activity,
                ResourceUtils.getStringValue(page.activity, "copy_success"),
                Toast.LENGTH_LONG).show();
    }
}
