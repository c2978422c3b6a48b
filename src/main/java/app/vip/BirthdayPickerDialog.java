/*
 * Customises the platform date picker so that only the month and day are shown. Each change is
 * written straight into the host dialog's birthday text and the owning listener's label. The year
 * still exists in the picker but is hidden, so the stored value carries no year.
 */
package app.vip;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import app.dialog.ResourceUtils;

class BirthdayPickerDialog extends DatePickerDialog {
    final BirthdayClickListener owner;

    BirthdayPickerDialog(BirthdayClickListener owner, Context context, DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        super(context, listener, year, month, day);
        this.owner = owner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep only the month and day pickers; the year is hidden
        int id = getContext().getResources().getIdentifier("android:id/pickers", null, null);
        LinearLayout panel = (LinearLayout) findViewById(id);
        if (panel != null) {
            NumberPicker monthPicker = (NumberPicker) findViewById(getContext().getResources().getIdentifier("android:id/month", null, null));
            NumberPicker dayPicker = (NumberPicker) findViewById(getContext().getResources().getIdentifier("android:id/day", null, null));
            // Clearing the panel and re-adding month then day drops the year spinner and fixes the
            // order to month before day.
            panel.removeAllViews();
            if (monthPicker != null) {
                panel.addView(monthPicker);
            }
            if (dayPicker != null) {
                panel.addView(dayPicker);
            }
        }
        // The year view is also hidden on its own, which covers layouts where it does not sit
        // inside the pickers panel.
        View yearView = findViewById(getContext().getResources().getIdentifier("android:id/year", null, null));
        if (yearView != null) {
            yearView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        // The title is reapplied on every change so that it stays the fixed resource string.
        setTitle(ResourceUtils.getStringValue(owner.host.activity, "np_vip_survey_birthday_btn"));
        // The picker month is zero-based: month 0 with day 15 stores birthdayText "1-15" and shows
        // "  1 - 15 (" followed by the host's month and day labels.
        int selectedMonth = month + 1;
        owner.host.birthdayText = String.valueOf(selectedMonth) + "-" + String.valueOf(day);
        owner.dateView.setText("  " + selectedMonth + " - " + day + " (" + owner.host.monthText + " - " + owner.host.dayText + ")");
    }
}
