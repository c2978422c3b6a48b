/*
 * Confirm-button handler of the banner login dialog. It reaches ToollistBannerFragment through
 * BannerLoginClickListener.
 */
package app.announcement.ui;

import android.content.DialogInterface;

import app.toollist2.ApiCommand;
import app.toollist2.ConfirmDialog;

class FastLoginConfirmListener2 implements ConfirmDialog.PositiveListener {

    final BannerLoginClickListener owner;
    final ConfirmDialog dialog;

    FastLoginConfirmListener2(BannerLoginClickListener bannerLoginClickListener, ConfirmDialog confirmDialog) {
        this.owner = bannerLoginClickListener;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Tracks the click, sends the FastLogin banner request through the fragment, and only then
        // dismisses the confirm dialog.
        this.owner.owner.trackPageFourClick();
        this.owner.owner.requestBanner(ApiCommand.FastLogin);
        this.dialog.dismiss();
    }
}
