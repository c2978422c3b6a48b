package app.vip.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import app.dialog.ResourceUtils;

/**
 * A date picker that asks only for month and day; after the chosen date it shows the page's
 * month and day labels (monthText, dayText).
 */
class BirthdayPickerDialog extends DatePickerDialog {
    final /* synthetic */ BirthdayClickListener form;

    BirthdayPickerDialog(BirthdayClickListener bSL, Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.form = bSL;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep only the month and day pickers, in that order, and hide the year
        LinearLayout linearLayout = (LinearLayout) findViewById(BirthdayPickerDialog.this.getContext().getResources().getIdentifier("android:id/pickers", null, null));
        // The picker views are looked up by platform id name and each one may be missing, so every
        // step checks for null and skips what it cannot find.
        if (linearLayout != null) {
            NumberPicker monthPicker = (NumberPicker) findViewById(BirthdayPickerDialog.this.getContext().getResources().getIdentifier("android:id/month", null, null));
            NumberPicker dayPicker = (NumberPicker) findViewById(BirthdayPickerDialog.this.getContext().getResources().getIdentifier("android:id/day", null, null));
            // Clearing the container first lets month and day be added back in a fixed order
            // whatever the locale layout was.
            linearLayout.removeAllViews();
            if (monthPicker != null) {
                linearLayout.addView(monthPicker);
            }
            if (dayPicker != null) {
                linearLayout.addView(dayPicker);
            }
        }
        View yearPicker = findViewById(BirthdayPickerDialog.this.getContext().getResources().getIdentifier("android:id/year", null, null));
        if (yearPicker != null) {
            // Runs after the rebuild so the year picker stays hidden even when the pickers
            // container was not found.
            yearPicker.setVisibility(View.GONE);
        }
    }

    /**
     * DatePicker months are zero-based, so the index is shifted by one: March gives monthIndex 2
     * and stores "3-15" for the 15th.
     */
    public void onDateChanged(DatePicker view, int year, int monthIndex, int dayOfMonth) {
        super.onDateChanged(view, year, monthIndex, dayOfMonth);
        // Resets the title on every change so the date does not take its place.
        setTitle(ResourceUtils.getStringValue(this.form.form.activity, "np_vip_survey_birthday_btn"));
        BirthdayClickListener birthdayClickListener = this.form;
        StringBuilder stringBuilder = new StringBuilder();
        birthdayClickListener.form.birthday = stringBuilder.append(String.valueOf(monthIndex + 1)).append("-").append(String.valueOf(dayOfMonth)).toString();
        // Shows the date with surrounding spaces, for example "  3 - 15 (M - D)" with the labels;
        // SubmitFormClickListener treats empty text here as no birthday chosen.
        this.form.dateView.setText("  " + (monthIndex + 1) + " - " + dayOfMonth + " (" + this.form.form.monthText + " - " + this.form.form.dayText + ")");
    }
}
