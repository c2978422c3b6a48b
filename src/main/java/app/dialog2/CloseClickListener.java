/*
 * Close handler that dismisses the dialog, appends "0" to the action record, sends that record,
 * and notifies the result listener.
 */
package app.dialog2;

import android.util.Log;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FiveStarRateDialog dialog;

    CloseClickListener(FiveStarRateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.dialog.resourcePrefix = this.dialog.resourcePrefix + "0";
        this.dialog.dataFetcher.sendLog(this.dialog.appName, this.dialog.sessionId, this.dialog.userToken, this.dialog.ratingId, this.dialog.resourcePrefix, this.dialog.memo);
        Log.d(FiveStarRateDialog.logTag, "actionrecord = " + this.dialog.resourcePrefix);
        if (this.dialog.resultListener != null) {
            // Unlike the cancel handler, it reports -100 with the one-based selection, e.g.
            // selectedOption 3 gives 4.
            this.dialog.resultListener.onResult(-100, this.dialog.selectedOption + 1, "Close");
        }

    }
}
