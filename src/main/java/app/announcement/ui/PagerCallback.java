/*
 * Handles clicks on pager banners for the banner fragment, choosing the action by banner type the
 * same way BanPicCallback does. Type 1 opens the browser dialog, 2 sets shouldShowBanner, 3 loads
 * the URL into the page's web view and 4 requests the pre-login modal for appId. Other types do
 * nothing.
 */
package app.announcement.ui;

import android.util.Log;
import app.toollist2.BannerPagerAdapter;

class PagerCallback implements BannerPagerAdapter.BannerActionListener {
    final ToollistBannerFragment owner;

    PagerCallback(ToollistBannerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBannerClick(int statusCode, String statusName,
                              int bannerType, String appId, String bannerUrl, long id) {
        Log.d("listimgUrl", "PreAppID = " + appId);
        switch (bannerType) {
            case 1:
                owner.showProgressBar();
                owner.showBrowserDialog(bannerUrl);
                break;
            case 2:
                ToollistBannerFragment.shouldShowBanner = true;
                break;
            case 3:
                owner.showProgressBar();
                owner.loadWebView(bannerUrl);
                break;
            case 4:
                owner.pageType = appId;
                owner.showProgressBar();
                owner.requestHelper.fetchPreLoginModal(appId);
                // Type 4 also removes the dot indicator layout from the root layout before
                // tracking, which BanPicCallback does not do.
                owner.rootLayout.removeView(owner.dotLayout);
                String type = Integer.toString(owner.bannerMode);
                owner.trackPageClick(type);
                break;
            default:
                break;
        }
    }
}
