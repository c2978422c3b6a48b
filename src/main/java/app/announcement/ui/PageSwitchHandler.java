/*
 * Handler that moves the banner ViewPager to the fragment's currentIndex for every message,
 * ignoring the message contents. A sender must update currentIndex before posting.
 */
package app.announcement.ui;

import android.os.Handler;
import android.os.Message;

class PageSwitchHandler extends Handler {

    final ToollistBannerFragment fragment;

    PageSwitchHandler(ToollistBannerFragment bannerFragment) {
        super();
        fragment = bannerFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.viewPager.setCurrentItem(fragment.currentIndex);
    }
}
