/*
 * Opens a month-and-day picker that starts at February 2008 with today's day of month.
 * BirthdayPickerDialog captures the chosen date itself, so no date-set listener is used.
 */
package app.vip;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import app.dialog.ResourceUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

class BirthdayClickListener implements View.OnClickListener {
    final VipSurveyDialog host;
    final TextView dateView;

    BirthdayClickListener(VipSurveyDialog host, TextView dateView) {
        this.host = host;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View view) {
        Calendar now = Calendar.getInstance();
        new GregorianCalendar();
        now.get(2);
        // Calendar field 5 is DAY_OF_MONTH; this is the only part of today's date that reaches the
        // picker.
        int day = now.get(5);
        Bundle args = new Bundle();
        args.putString("selectDateTitle", "SelectDate");
        args.putString("selectDateBtn1", "OK");
        args.putString("selectDateBtn2", "OK");
        // The month is zero-based, so 1 is February. The listener is null because
        // BirthdayPickerDialog.onDateChanged records each change as it happens. The Holo light
        // dialog theme wraps the host activity.
        DatePickerDialog picker = new BirthdayPickerDialog(this, new ContextThemeWrapper(host.activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar), null, 2008, 1, day);
        picker.setTitle(ResourceUtils.getStringValue(host.activity, "np_vip_survey_birthday_btn"));
        picker.show();
    }
}
