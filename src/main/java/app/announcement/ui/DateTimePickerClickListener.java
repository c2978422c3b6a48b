/*
 * Opens the date-time picker with titles and button labels taken from the fragment's formData. A
 * DateTimeSelectedListener receives the user's choice.
 */
package app.announcement.ui;

import android.os.Bundle;
import android.view.View;
import app.toollist2.DateTimeDialogFragment;

class DateTimePickerClickListener implements View.OnClickListener {
    final ToolListFragment fragment;

    DateTimePickerClickListener(ToolListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle dateTimeArgs = new Bundle();
        // formData must already contain SelectDate, SelectTime, Next and Confirm. They are copied
        // into the bundle passed to withArguments.
        dateTimeArgs.putString("selectDateTitle", fragment.formData.getString("SelectDate"));
        dateTimeArgs.putString("selectTimeTitle", fragment.formData.getString("SelectTime"));
        dateTimeArgs.putString("selectDateBtn1", fragment.formData.getString("Next"));
        dateTimeArgs.putString("selectDateBtn2", fragment.formData.getString("Confirm"));

        String BIRTHDAY = "dialog";
        DateTimeDialogFragment dateTimeDialogFragment = DateTimeDialogFragment.newInstance();
        dateTimeDialogFragment.withArguments(dateTimeArgs);
        dateTimeDialogFragment.setListener(new DateTimeSelectedListener(this));
        // Shown through the activity's platform FragmentManager under the tag "dialog".
        dateTimeDialogFragment.show(fragment.activity.getFragmentManager(), BIRTHDAY);
    }
}
