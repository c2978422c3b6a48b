/*
 * Gives VipPanel a callback object bound to a ToollistBannerFragment. It adds no methods of its
 * own.
 */
package app.announcement.ui;

import app.vip.ui.VipPanel;

class BannerLoginCallback implements VipPanel.Callback {
    final ToollistBannerFragment owner;

    BannerLoginCallback(ToollistBannerFragment toollistBannerFragment) {
        this.owner = toollistBannerFragment;
    }
}
