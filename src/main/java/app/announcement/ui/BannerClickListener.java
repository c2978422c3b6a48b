/*
 * Handles a click on the first banner of ToollistBannerFragment by acting on that banner's link
 * type. Type 1 opens a browser dialog, type 3 loads a web view, and type 4 fetches a pre-login
 * modal and tracks the click. A static flag on the fragment lets only one click through at a time.
 */
package app.announcement.ui;

import android.util.Log;
import android.view.View;

import app.announcement.model.AnnouncementItem;

class BannerClickListener implements View.OnClickListener {
    final ToollistBannerFragment owner;

    BannerClickListener(ToollistBannerFragment toollistBannerFragment) {
        this.owner = toollistBannerFragment;
    }

    @Override
    public void onClick(View view) {
        // These two checks only log the flag state before the click is acted on.
        if (ToollistBannerFragment.shouldShowBanner) {
            Log.d("clickable", "true");
        }
        if (!ToollistBannerFragment.shouldShowBanner) {
            Log.d("clickable", "false");
        }
        if (ToollistBannerFragment.shouldShowBanner) {
            // The flag is static, so clearing it blocks further banner clicks everywhere until
            // something sets it back. After types 1, 3 and 4 it stays false here.
            ToollistBannerFragment.shouldShowBanner = false;
            // Types 1 and 3 need a URL, but types 2 and 4 are checked even when firstLinkUrl is
            // null.
            if (this.owner.firstLinkUrl != null) {
                if (this.owner.firstLinkType == 1) {
                    this.owner.showProgressBar();
                    ToollistBannerFragment toollistBannerFragment = this.owner;
                    toollistBannerFragment.showBrowserDialog(toollistBannerFragment.firstLinkUrl);
                }
                if (this.owner.firstLinkType == 3) {
                    this.owner.showProgressBar();
                    ToollistBannerFragment toollistBannerFragment2 = this.owner;
                    toollistBannerFragment2.loadWebView(toollistBannerFragment2.firstLinkUrl);
                }
            }
            if (this.owner.firstLinkType == 2) {
                // Type 2 opens nothing, so the flag is restored at once and the next click is
                // accepted.
                ToollistBannerFragment.shouldShowBanner = true;
            }
            if (this.owner.firstLinkType == 4) {
                // Type 4 takes its link from the first entry of bannerList, not from firstLinkUrl,
                // and stores it as pageType before the request.
                this.owner.pageType = ((AnnouncementItem) this.owner.bannerList.get(0)).getLink();
                this.owner.showProgressBar();
                this.owner.requestHelper.fetchPreLoginModal(((AnnouncementItem) this.owner.bannerList.get(0)).getLink());
                // bannerMode is tracked as its decimal string, for example 2 becomes "2".
                String num = Integer.toString(this.owner.bannerMode);
                this.owner.trackPageClick(num);
            }
        }
    }
}
