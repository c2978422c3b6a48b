/*
 * On click, copies the given TextView's text to the clipboard under the label GiftCopy, through
 * BindPage.copyToClipboard.
 */
package app.vip.ui;

import android.view.View;
import android.widget.TextView;

class CopyTextClickListener implements View.OnClickListener {
    final /* synthetic */ BindPage form;
    final TextView myText;

    CopyTextClickListener(BindPage form, TextView privacyText) {
        this.form = form;
        this.myText = privacyText;
    }

    public void onClick(View v) {
        // Both tests check for emptiness, so any non-empty text is copied and empty text is
        // skipped.
        if (this.myText.getText().toString().compareTo("") != 0 || this.myText.getText().toString().length() != 0) {
            this.form.copyToClipboard("GiftCopy", this.myText.getText().toString());
        }
    }
}
