/*
 * Closes the dialog on click, appends "0" to the shared action record, sends that record as a log,
 * and reports the close to the result listener if one is set.
 */
package app.dialog2;

import android.util.Log;
import android.view.View;

// 다이얼로그를 닫고 동작 기록을 전송한 뒤 결과 콜백을 전달한다.
class DismissClickListener implements View.OnClickListener {
    final FiveStarRateDialog dialog;

    DismissClickListener(FiveStarRateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.dialog.resourcePrefix = this.dialog.resourcePrefix + "0";
        this.dialog.dataFetcher.sendLog(this.dialog.appName, this.dialog.sessionId, this.dialog.userToken, this.dialog.ratingId, this.dialog.resourcePrefix, this.dialog.memo);
        Log.d(FiveStarRateDialog.logTag, "actionrecord = " + this.dialog.resourcePrefix);
        // The listener is optional; the reported value is the zero-based selected option plus one,
        // so option 0 is reported as 1.
        if (this.dialog.resultListener != null) {
            this.dialog.resultListener.onResult(-100, this.dialog.selectedOption + 1, "Close");
        }
    }
}
