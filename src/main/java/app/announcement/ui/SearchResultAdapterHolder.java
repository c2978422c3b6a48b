/*
 * Holds the banner fragment as a VipPanel callback and adds no behavior of its own.
 */
package app.announcement.ui;

import app.vip.ui.VipPanel;

class SearchResultAdapterHolder implements VipPanel.Callback {

    final ToollistBannerFragment fragment;

    SearchResultAdapterHolder(ToollistBannerFragment bannerFragment) {
        fragment = bannerFragment;
    }
}
