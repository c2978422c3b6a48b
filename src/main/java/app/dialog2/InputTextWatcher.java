package app.dialog2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the dialog's extraText equal to the feedback field, so the submit button sends what was
 * typed.
 */
class InputTextWatcher implements TextWatcher {
    final FiveStarRateDialog dialog;
    final EditText editText;

    InputTextWatcher(FiveStarRateDialog dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so clearing the field sets extraText to an empty string; the
        // field holds the same text as s.
        this.dialog.extraText = this.editText.getText().toString();
    }
}
