/*
 * Negative-button handler for the banner browser dialog. It sets the static shouldShowBanner flag
 * to true and dismisses the dialog given to its constructor, not the dialog argument passed to
 * onClick.
 */
package app.announcement.ui;

import android.content.DialogInterface;
import app.toollist2.ConfirmDialog;

class DismissDialogListener implements ConfirmDialog.NegativeListener {
    final ToollistBannerFragment page;
    final ConfirmDialog dialog;

    DismissDialogListener(ToollistBannerFragment page, ConfirmDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToollistBannerFragment.shouldShowBanner = true;
        this.dialog.dismiss();
    }
}
