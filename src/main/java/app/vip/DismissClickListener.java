/*
 * Closes the survey dialog. On the first page, with the checkbox ticked, it first replaces the
 * stored VIP date with today's date.
 */
package app.vip;

import android.text.format.DateFormat;
import android.view.View;

import app.login.dialog.EncryptedPrefs;

import java.util.Calendar;
import java.util.TimeZone;

class DismissClickListener implements View.OnClickListener {
    final VipSurveyDialog host;

    DismissClickListener(VipSurveyDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // enabled is false while AgreeToggleListener shows the ticked image. The date is formatted
        // as yyyy-MM-dd in the device time zone, and the old value is cleared before the new one
        // is saved.
        if (this.host.pageIndex == 0 && !this.host.enabled) {
            CharSequence now = DateFormat.format("yyyy-MM-dd", Calendar.getInstance(TimeZone.getDefault()).getTime());
            EncryptedPrefs.clearVipDate(this.host.activity);
            EncryptedPrefs.saveVipDate(this.host.activity, now.toString());
        }
        this.host.dismiss();
    }
}
