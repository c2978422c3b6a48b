/*
 * Handles the store-link button: with action code 1 it opens the store page for the activity's own
 * package, then for every action code it appends "1" to the action record, sends the record as a
 * log, dismisses the dialog and reports the close to any result listener.
 */
package app.dialog2;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

// actionCode가 1이면 스토어 링크를 열고, 동작 기록을 전송한 뒤 다이얼로그를 닫고 결과 콜백을 호출한다.
class StoreLinkClickListener implements View.OnClickListener {
    final FiveStarRateDialog dialog;
    final int actionCode;

    StoreLinkClickListener(FiveStarRateDialog dialog, int actionCode) {
        this.dialog = dialog;
        this.actionCode = actionCode;
    }

    @Override
    public void onClick(View view) {
        if (this.actionCode == 1) {
            Intent marketIntent = new Intent("android.intent.action.VIEW");
            marketIntent.setData(Uri.parse("market://details?id=" + this.dialog.activity.getPackageName()));
            // Tries the market: scheme first; if no activity resolves it, falls back to the https
            // store page, and shows a toast if nothing handles that either.
            if (marketIntent.resolveActivity(this.dialog.activity.getPackageManager()) == null) {
                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.dialog.activity.getPackageName()));
                if (marketIntent.resolveActivity(this.dialog.activity.getPackageManager()) == null) {
                    Toast.makeText(this.dialog.activity, "The browser is not installed", Toast.LENGTH_SHORT).show();
                } else {
                    this.dialog.activity.startActivity(marketIntent);
                }
            } else {
                this.dialog.activity.startActivity(marketIntent);
            }
        }
        // Runs whether or not a store page opened, so the record ends in "1" even when the action
        // code is not 1 or the toast was shown.
        this.dialog.resourcePrefix = this.dialog.resourcePrefix + "1";
        this.dialog.dataFetcher.sendLog(this.dialog.appName, this.dialog.sessionId, this.dialog.userToken, this.dialog.ratingId, this.dialog.resourcePrefix, this.dialog.memo);
        Log.d(FiveStarRateDialog.logTag, "actionrecord = " + this.dialog.resourcePrefix);
        this.dialog.dismiss();
        if (this.dialog.resultListener != null) {
            this.dialog.resultListener.onResult(-100, this.dialog.selectedOption + 1, "Close");
        }
    }
}
