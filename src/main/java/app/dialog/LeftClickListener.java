/*
 * Forwards taps on PrivacyDialog's left button to its left listener without dismissing the dialog.
 */
package app.dialog;

import android.view.View;

class LeftClickListener implements View.OnClickListener {
    final PrivacyDialog dialog;

    LeftClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.leftListener.onClick(view);
    }
}
