package app.toollist2;

import android.view.View;

import java.util.Calendar;

import app.login.dialog.EncryptedPrefs;

/**
 * The close button. With the "don't show this month" box ticked it stores the current year and
 * month (BirthGiftYear/BirthGiftMonth), which the login compares before showing the dialog again.
 */
class ClearClickListener implements View.OnClickListener {
    final BirthdayGiftDialog dialog;

    ClearClickListener(BirthdayGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.giftCopied) {
            // The current date in the device's default time zone.
            Calendar calendar = Calendar.getInstance();
            EncryptedPrefs.saveBirthGiftYear(dialog.activity, Integer.toString(calendar.get(Calendar.YEAR)));
            // Calendar.MONTH counts from 0, so +1 stores 1 to 12.
            EncryptedPrefs.saveBirthGiftMonth(dialog.activity, Integer.toString(calendar.get(Calendar.MONTH) + 1));
        }
        // Without canDismiss, the button only saves the choice and the dialog stays open.
        if (dialog.canDismiss) {
            dialog.dismiss();
        }
    }
}
