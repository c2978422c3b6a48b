package app.toollist2;

import android.view.View;
import android.widget.TextView;

/**
 * The copy button: puts the gift code shown in the TextView on the clipboard.
 */
class CopyClickListener implements View.OnClickListener {
    final BirthdayGiftDialog dialog;
    final TextView giftView;

    CopyClickListener(BirthdayGiftDialog dialog, TextView giftView) {
        this.dialog = dialog;
        this.giftView = giftView;
    }

    @Override
    public void onClick(View view) {
        // Reads the text at tap time, so a code set after the dialog was built is the one copied.
        dialog.copyToClipboard("gift", giftView.getText().toString());
    }
}
