/*
 * Handles the date-time dialog's single confirm button in two stages keyed on the fragment's
 * pickerStage. The first click saves the date and swaps the date picker for a time picker; the
 * second saves the time, reports all five values and dismisses the dialog.
 */
package app.toollist2;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

class DateTimeConfirmListener implements View.OnClickListener{

  final DateTimeDialogFragment fragment;

  DateTimeConfirmListener(DateTimeDialogFragment host)
  {
	fragment = host;
  }

  @Override
  public void onClick(View view) {
    if(fragment.pickerStage == 0){
      fragment.year = fragment.datePicker.getYear();
      // DatePicker months are 0-based, so March comes back as 2 and is stored as 3.
      fragment.month = fragment.datePicker.getMonth()+1;
      fragment.day = fragment.datePicker.getDayOfMonth();
      // The date picker is removed before initTimePicker adds the time picker, so the container
      // holds only one picker.
      fragment.pickerContainer.removeView(fragment.datePicker);
      if(fragment.arguments != null){
        // The new labels apply only when an arguments Bundle was supplied.
        fragment.titleView.setText(fragment.arguments.getString("selectTimeTitle"));
        fragment.dateButton.setText(fragment.arguments.getString("selectDateBtn2"));
      }
      fragment.initTimePicker();
      fragment.pickerStage = 1;
    }
    else if(fragment.pickerStage == 1){
      // getCurrentHour and getCurrentMinute are the names used before API 23; both paths give the
      // hour as 0-23.
      if (Build.VERSION.SDK_INT < 23) {
        fragment.hour = fragment.timePicker.getCurrentHour();
        fragment.minute = fragment.timePicker.getCurrentMinute();
      } else {
        fragment.hour = fragment.timePicker.getHour();
        fragment.minute = fragment.timePicker.getMinute();
      }
      Bundle bundle = new Bundle();
      bundle.putInt("year",fragment.year);
      bundle.putInt("month",fragment.month);
      bundle.putInt("day",fragment.day);
      bundle.putInt("hour",fragment.hour);
      bundle.putInt("minute",fragment.minute);
      // Reports result code 1 with the keys year, month, day, hour and minute; the dialog is
      // dismissed even when there is no listener.
      if(fragment.listener != null)fragment.listener.onEvent(1,bundle);
      fragment.dismiss();
    }
  }
}
