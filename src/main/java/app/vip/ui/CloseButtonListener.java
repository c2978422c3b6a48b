/*
 * Handles the back button in the VIP list title bar: it sends code 0 to the owner's listener, and
 * does nothing if none is set.
 */
package app.vip.ui;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {
    final VipListView owner;

    CloseButtonListener(VipListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onResult(0, "close windows");
        }
    }
}
