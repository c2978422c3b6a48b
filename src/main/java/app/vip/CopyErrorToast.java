/*
 * Runnable that shows the "copy_err" string as a long toast in the host's activity (duration 1 is
 * Toast.LENGTH_LONG), so it can be posted to the UI thread.
 */
package app.vip;

import android.widget.Toast;

import app.dialog.ResourceUtils;

class CopyErrorToast implements Runnable {
    final VipSurveyDialog host;

    CopyErrorToast(VipSurveyDialog host) {
        this.host = host;
    }

    @Override
    public void run() {
        Toast.makeText(host.activity, ResourceUtils.getStringValue(host.activity, "copy_err"), 1).show();
    }
}
