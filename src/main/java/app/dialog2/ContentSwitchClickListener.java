/*
 * Handles a click by swapping the dialog's content for the view built with mode 2, sending a
 * proposal through the dialog's data fetcher, and extending the dialog's action record string.
 */
package app.dialog2;

import android.util.Log;
import android.view.View;

// 다이얼로그 내용을 두 번째 화면으로 바꾸고 제안 정보를 전송한 뒤 동작 기록을 갱신한다.
class ContentSwitchClickListener implements View.OnClickListener {
    final FiveStarRateDialog dialog;

    ContentSwitchClickListener(FiveStarRateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.setContentView(this.dialog.buildResultView(this.dialog.activity, 2));
        this.dialog.dataFetcher.sendProposal(this.dialog.appName, this.dialog.sessionId, this.dialog.userToken, this.dialog.ratingId, this.dialog.extraText, this.dialog.memo);
        // Only appends here without sending; the dismiss and store-link listeners append their own
        // marker later and send the whole accumulated record.
        this.dialog.resourcePrefix = this.dialog.resourcePrefix + "1|P3_";
        Log.d(FiveStarRateDialog.logTag, "actionrecord = " + this.dialog.resourcePrefix);
    }
}
