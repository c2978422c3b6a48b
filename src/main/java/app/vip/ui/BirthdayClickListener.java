/*
 * Opens a Holo light date dialog for the birthday on click; BirthdayPickerDialog then writes the
 * picked month and day to the BindPage and to the given TextView.
 */
package app.vip.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import app.dialog.ResourceUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

class BirthdayClickListener implements View.OnClickListener {
    final /* synthetic */ BindPage form;
    final TextView dateView;

    BirthdayClickListener(BindPage form, TextView birthdayText) {
        this.form = form;
        this.dateView = birthdayText;
    }

    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        new GregorianCalendar();
        // The month read here is dropped; only today's day of month is used below.
        c.get(2);
        int day = c.get(5);
        Bundle bundleSelectArea = new Bundle();
        bundleSelectArea.putString("selectDateTitle", "SelectDate");
        bundleSelectArea.putString("selectDateBtn1", "OK");
        bundleSelectArea.putString("selectDateBtn2", "OK");
        // The dialog starts at 2008, month index 1 (February, since Calendar months start at 0)
        // and today's day; the callback is null, so results come only through onDateChanged.
        DatePickerDialog dialog = new BirthdayPickerDialog(this, new ContextThemeWrapper(this.form.activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar), null, 2008, 1, day);
        dialog.setTitle(ResourceUtils.getStringValue(this.form.activity, "np_vip_survey_birthday_btn"));
        dialog.show();
    }
}
