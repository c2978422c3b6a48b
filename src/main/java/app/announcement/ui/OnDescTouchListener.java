package app.announcement.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * The description field starts with its hint as real text; the first touch clears that text so
 * the user types into an empty field. Text the user has changed is left alone.
 */
class OnDescTouchListener implements View.OnTouchListener {
    final ToolListFragment fragment;

    OnDescTouchListener(ToolListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the down event clears, so one touch gesture is handled once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            EditText editText = (EditText) v;
            String hint = fragment.formData.getString("DescriptionHint");
            // A null hint never equals the text, so nothing is cleared; user text that equals the
            // hint is cleared as well.
            if (editText.getText().toString().equals(hint)) {
                editText.setText("");
            }
        }
        // Not consumed, so the field still takes focus and places the cursor.
        return false;
    }
}
