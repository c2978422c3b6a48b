/*
 * Gift-dialog result listener that logs one line on every result and ignores the code and message
 * it is given.
 */
package app.login.dialog;

import android.util.Log;

import app.toollist2.BirthdayGiftDialog;

class BirthGiftDialogCallback implements BirthdayGiftDialog.GiftResultListener {

    final AldaTiaClient presenter;

    BirthGiftDialogCallback(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int code, String message) {
        Log.i("NPGameLog", "show birth gift dialog");
    }
}
