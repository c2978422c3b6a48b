/*
 * Result listener for the VIP message list. Code 0 removes the list view held in footerView and
 * re-enables list clicks; any other code leaves both as they are.
 */
package app.announcement.ui;

import app.vip.ui.VipListView;

class VipMessageCallback implements VipListView.ResultListener {
    final ToolItemClickListener owner;

    VipMessageCallback(ToolItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, String message) {
        if (code == 0) {
            this.owner.owner.rootLayer.removeView(this.owner.owner.footerView);
            this.owner.owner.announcementListView.setChildClickable(true);
        }
    }


}
