/*
 * Shows a title-less dialog that picks a date and then a time, inflating a layout and finding its
 * views by resource name at runtime. onCreateView binds the views and applies optional labels, and
 * onViewCreated adds the DatePicker and wires the close and confirm buttons.
 * DateTimeConfirmListener then reads and writes this fragment's package-private fields to move
 * from date to time and report the result. Callers build it with newInstance, then chain
 * withArguments and setListener.
 */
package app.toollist2;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.dialog.ResourceUtils;

public class DateTimeDialogFragment extends DialogFragment {

  LinearLayout rootLayout = null;
  RelativeLayout barLayout = null;
  ImageButton closeButton = null;
  TextView titleView = null;
  TextView dateButton = null;
  RelativeLayout pickerContainer = null;
  DatePicker datePicker = null;
  TimePicker timePicker = null;
  /**
   * 0 while the date picker is shown, and 1 after DateTimeConfirmListener has swapped in the time
   * picker.
   */
  int pickerStage = 0;
  /**
   * Picked values written by DateTimeConfirmListener; month is stored 1-based.
   */
  int year = 0;
  int month = 0;
  int day = 0;
  int hour = 0;
  int minute = 0;

  private int pendingValue = 0;

  /**
   * Receives onEvent(1, bundle) on confirmation. It may be null, in which case confirming only
   * dismisses the dialog.
   */
  DateTimeListener listener = null;
  /**
   * Optional label Bundle from withArguments. This class reads selectDateTitle and selectDateBtn1
   * from it, and the confirm listener reads selectTimeTitle and selectDateBtn2.
   */
  Bundle arguments = null;

  /**
   * Resource ids resolved by name at runtime with getIdentifier, which returns 0 for a name the
   * app does not define.
   */
  private int layoutId;
  private int closeId;
  private int linearLayoutId;
  private int barId;
  private int titleId;
  private int dateButtonId;
  private int pickerLayoutId;

  public static DateTimeDialogFragment newInstance() {
    DateTimeDialogFragment fragment = new DateTimeDialogFragment();
    return fragment;
  }

  private void initDatePicker(View view)
  {
    datePicker = null;
    datePicker = new DatePicker(getActivity());
    RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams
        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    datePicker.setLayoutParams(layParams);
    pickerContainer.addView(datePicker);
  }

  /**
   * Called by DateTimeConfirmListener after it removes the date picker.
   */
  final void initTimePicker()
  {
    timePicker = null;
    timePicker = new TimePicker(getActivity());
    RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams
        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    timePicker.setLayoutParams(layParams);
    pickerContainer.addView(timePicker);
  }

  private void bindDateButton(View view)
  {
    dateButton.setOnClickListener(new DateTimeConfirmListener(DateTimeDialogFragment.this));
  }


  private void bindCloseButton(View view)
  {
    closeId = getActivity().getResources().getIdentifier("text_close","id", getActivity().getPackageName());
    closeButton = (ImageButton) view.findViewById(closeId);
    closeButton.setBackground(getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(getActivity(),"np_close_btn")));
    closeButton.setOnClickListener(new DismissClickListener(DateTimeDialogFragment.this));
  }

  /**
   * A null Bundle is ignored and any earlier one is kept; the method returns this for chaining.
   */
  public DateTimeDialogFragment withArguments(Bundle argss){
    if(argss == null)return this;
    arguments  = argss;
    return this;
  }

  public static interface DateTimeListener {
    void onEvent(int result, Bundle data);
  }

  /**
   * Returns this for chaining; passing null clears the listener.
   */
  public DateTimeDialogFragment setListener(DateTimeListener l){
    listener = l;
    return this;
  }



  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("DateTime", "DateTimeCreate");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.d("DateTime", "DateTimeOnCreateView");
    // The layout and each id below are looked up by name, so np_datetime_fragment_dialog,
    // np_datetime_layout, np_datetime_bar, text_title, textView2 and datePickerLayout must all
    // exist in the app's resources.
    layoutId = getActivity().getResources().getIdentifier("np_datetime_fragment_dialog","layout", getActivity().getPackageName());
    View rootView = inflater.inflate(layoutId, container, false);


    linearLayoutId = getActivity().getResources().getIdentifier("np_datetime_layout","id", getActivity().getPackageName());
    rootLayout = (LinearLayout)rootView.findViewById(linearLayoutId);
    rootLayout.setBackground(getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(getActivity(), "fb_bg_dialog")));


    barId = getActivity().getResources().getIdentifier("np_datetime_bar","id", getActivity().getPackageName());
    barLayout = (RelativeLayout)rootView.findViewById(barId);
    barLayout.setBackground(getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(getActivity(), "np_fb_bar")));


    titleId = getActivity().getResources().getIdentifier("text_title","id", getActivity().getPackageName());
    titleView = (TextView) rootView.findViewById(titleId);
    if(arguments != null)titleView.setText(arguments.getString("selectDateTitle"));


    dateButtonId = getActivity().getResources().getIdentifier("textView2","id", getActivity().getPackageName());
    dateButton = (TextView)rootView.findViewById(dateButtonId);
    pickerLayoutId = getActivity().getResources().getIdentifier("datePickerLayout","id",getActivity().getPackageName());
    pickerContainer = (RelativeLayout)rootView.findViewById(pickerLayoutId);


    if(arguments != null)dateButton.setText(arguments.getString("selectDateBtn1"));
    // Removes the title and makes the window background transparent, so only the inflated layout's
    // own background shows. This runs in onCreateView, before the dialog's content is set, which
    // requestWindowFeature requires.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    return rootView;

  }

  @Override
  public void onStop() { super.onStop(); }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Log.d("DateTime", "DateTimeOnViewCreated");
    // The views exist by this point, so the date picker goes into pickerContainer first and then
    // both buttons get their listeners.
    initDatePicker(view);
    bindCloseButton(view);
    bindDateButton(view);

  }

}
