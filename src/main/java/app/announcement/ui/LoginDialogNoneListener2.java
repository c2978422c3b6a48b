/*
 * Neutral-button handler for the "no account" notice shown by BannerLoginClickListener.
 */
package app.announcement.ui;

import android.content.DialogInterface;

import app.toollist2.ConfirmDialog;

class LoginDialogNoneListener2 implements ConfirmDialog.NeutralListener {
    final BannerLoginClickListener owner;

    LoginDialogNoneListener2(BannerLoginClickListener bannerLoginClickListener) {
        this.owner = bannerLoginClickListener;
    }

    /**
     * The body is empty, so pressing the button runs no code here.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
