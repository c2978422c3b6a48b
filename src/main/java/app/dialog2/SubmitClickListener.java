/*
 * Submit handler that swaps the dialog's content according to the chosen rating, extends the
 * action record and reports the one-based choice as "Submit".
 */
package app.dialog2;

import android.app.Activity;
import android.util.Log;
import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final FiveStarRateDialog dialog;
    final Activity activity;

    SubmitClickListener(FiveStarRateDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // selectedOption 0 to 2 (ratings 1 to 3 once one is added) shows the result view; 3 or
        // more shows the input view.
        if (this.dialog.selectedOption <= 2) {
            this.dialog.setContentView(this.dialog.buildResultView(this.activity, 1));
        } else {
            this.dialog.setContentView(this.dialog.buildInputView(this.activity));
        }

        // E.g. selectedOption 3 appends "4|P2_"; this handler updates the record but does not send
        // it.
        this.dialog.resourcePrefix = this.dialog.resourcePrefix + (this.dialog.selectedOption + 1) + "|P2_";
        Log.d(FiveStarRateDialog.logTag, "actionrecord = " + this.dialog.resourcePrefix);
        if (this.dialog.resultListener != null) {
            this.dialog.resultListener.onResult(1, this.dialog.selectedOption + 1, "Submit");
        }

    }
}
