/*
 * Cancel handler: it closes the rating dialog, appends "0" to its action record before sending
 * that record through the dialog's sendLog, and reports -1, option 0 and "Close" to the result
 * listener if one is set.
 */
package app.dialog2;

import android.util.Log;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final FiveStarRateDialog dialog;

    CancelClickListener(FiveStarRateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.dialog.resourcePrefix = this.dialog.resourcePrefix + "0";
        this.dialog.dataFetcher.sendLog(this.dialog.appName, this.dialog.sessionId, this.dialog.userToken, this.dialog.ratingId, this.dialog.resourcePrefix, this.dialog.memo);
        Log.d(FiveStarRateDialog.logTag, "actionrecord = " + this.dialog.resourcePrefix);
        if (this.dialog.resultListener != null) {
            this.dialog.resultListener.onResult(-1, 0, "Close");
        }

    }
}
