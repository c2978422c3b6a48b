/*
 * Runnable counterpart of CopyErrorToast. It shows the "copy_success" string as a long toast in
 * the host's activity, with duration 1 being Toast.LENGTH_LONG.
 */
package app.vip;

import android.widget.Toast;

import app.dialog.ResourceUtils;

class CopySuccessToast implements Runnable {
    final VipSurveyDialog host;

    CopySuccessToast(VipSurveyDialog host) {
        this.host = host;
    }

    @Override
    public void run() {
        Toast.makeText(host.activity, ResourceUtils.getStringValue(host.activity, "copy_success"), 1).show();
    }
}
