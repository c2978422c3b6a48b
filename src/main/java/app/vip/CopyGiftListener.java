/*
 * Copies the gift code shown in a text view to the clipboard through the host, under the label
 * "GiftCopy".
 */
package app.vip;

import android.view.View;
import android.widget.TextView;

class CopyGiftListener implements View.OnClickListener {
    final VipSurveyDialog host;
    final TextView giftView;

    CopyGiftListener(VipSurveyDialog host, TextView giftView) {
        this.host = host;
        this.giftView = giftView;
    }

    @Override
    public void onClick(View view) {
        // compareTo("") is zero only for an empty string, so the check passes exactly when the
        // text is non-empty; empty text copies nothing.
        int index = giftView.getText().toString().compareTo("");
        if (index != 0 || giftView.getText().toString().length() != 0) {
            String value = giftView.getText().toString();
            host.copyToClipboard("GiftCopy", value);
        }
    }
}
