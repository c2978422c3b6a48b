/*
 * Handles the gift list's close button: it passes code 0 to the owner's close listener if one is
 * registered, and otherwise ignores the tap.
 */
package app.vip.ui;

import android.view.View;

class CloseGiftListener implements View.OnClickListener {
    final GiftListView owner;

    CloseGiftListener(GiftListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.closeListener != null) {
            owner.closeListener.onResult(0, "close windows");
        }
    }
}
