/*
 * Handles taps on PrivacyDialog's two checkbox rows. The tapped view's Integer tag picks which of
 * the dialog's two flags to flip, and the matching row image is switched between the two entries
 * of the dialog's checkDrawables array.
 */
package app.dialog;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
    final PrivacyDialog dialog;

    CheckClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Each row's tag is set in PrivacyDialog.onCreateView: 0 for the private row and 1 for the
        // privacy row. Any other tag falls through the switch and changes nothing.
        int tag = (Integer)view.getTag();
        switch(tag) {
            case 0:
                if (this.dialog.privateChecked) {
                    this.dialog.privateImage.setImageDrawable(this.dialog.checkDrawables[0]);
                    this.dialog.privateChecked = false;
                } else {
                    this.dialog.privateImage.setImageDrawable(this.dialog.checkDrawables[1]);
                    this.dialog.privateChecked = true;
                }
                break;
            case 1:
                if (this.dialog.privacyChecked) {
                    this.dialog.privacyImage.setImageDrawable(this.dialog.checkDrawables[0]);
                    this.dialog.privacyChecked = false;
                } else {
                    this.dialog.privacyImage.setImageDrawable(this.dialog.checkDrawables[1]);
                    this.dialog.privacyChecked = true;
                }
        }

    }
}
