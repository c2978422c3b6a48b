/*
 * Negative-button handler for the banner's two-button login dialog built by
 * BannerLoginClickListener. It only dismisses the dialog passed at construction.
 */
package app.announcement.ui;

import android.content.DialogInterface;

import app.toollist2.ConfirmDialog;

class DismissDialogListener22 implements ConfirmDialog.NegativeListener {

    final BannerLoginClickListener owner;
    final ConfirmDialog dialog;

    DismissDialogListener22(BannerLoginClickListener bannerLoginClickListener, ConfirmDialog confirmDialog) {
        this.owner = bannerLoginClickListener;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses the stored dialog rather than the DialogInterface argument; both refer to the
        // same dialog here.
        this.dialog.dismiss();
    }
}
