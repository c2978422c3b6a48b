package app.announcement.ui;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.toollist2.DateTimeDialogFragment;

/**
 * Receives the picked date and time (month counted 1 to 12) and writes it into the form's date
 * field in the same "yyyy-MM-dd HH:mm" form the field starts with.
 */
class DateTimeSelectedListener implements DateTimeDialogFragment.DateTimeListener {
    final DateTimePickerClickListener outer;

    DateTimeSelectedListener(DateTimePickerClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onEvent(int result, Bundle data) {
        // 1 is the confirm of the second (time) step; anything else leaves the field as it is.
        if (result != 1) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Clearing first leaves seconds and milliseconds at zero instead of the current time's.
        calendar.clear();
        // Calendar months start at 0, so a picked month 3 becomes 2 (MARCH).
        calendar.set(data.getInt("year"), data.getInt("month") - 1, data.getInt("day"),
                data.getInt("hour"), data.getInt("minute"));
        outer.fragment.dateView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime()));
    }
}
