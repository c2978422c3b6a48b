/*
 * Close listener for the gift-code view opened from the VIP list. Result code 0 removes that view
 * from the root layer and re-enables list item clicks; other codes change nothing.
 */
package app.announcement.ui;

import app.vip.ui.GiftListView;

class GiftCodeCallback implements GiftListView.GiftCloseListener {
    final ToolItemClickListener owner;

    GiftCodeCallback(ToolItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, String message) {
        if (code == 0) {
            this.owner.owner.rootLayer.removeView(this.owner.owner.emptyView);
            this.owner.owner.announcementListView.setChildClickable(true);
        }
    }
}
