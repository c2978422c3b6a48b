package com.aldatia.niceplaygb;

import android.view.View;

/**
 * The confirm button's default action: closes the dialog.
 */
class DismissListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    DismissListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes only the dialog; the screen beneath stays open.
        dialog.dismiss();
    }
}
