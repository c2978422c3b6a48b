/*
 * Routes a click on a banner page to an action chosen by its banner type, doing all UI work
 * through the owning ToollistBannerFragment. Type 1 opens the browser confirmation dialog. Type 2
 * only sets the static shouldShowBanner flag. Type 3 loads the URL into the page's web view. Type
 * 4 records appId as the page type, requests the pre-login modal and tracks the click. Any other
 * type does nothing.
 */
package app.announcement.ui;

import android.util.Log;
import app.toollist2.PageAdapter;

class BanPicCallback implements PageAdapter.PageClickListener {
    final ToollistBannerFragment owner;

    BanPicCallback(ToollistBannerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageClick(int statusCode, String statusName,
                            int bannerType, String appId, String bannerUrl, long id) {

        Log.d("listimgUrl", "BanPicUItype = " + owner.bannerMode);
        Log.d("listimgUrl", "bantype = " + bannerType);
        Log.d("listimgUrl", "listimgUrl = " + bannerUrl);
        switch (bannerType) {
            case 1:
                owner.showProgressBar();
                owner.showBrowserDialog(bannerUrl);
                break;
            case 2:
                ToollistBannerFragment.shouldShowBanner = true;
                break;
            case 3:
                // These two checks only log the flag; case 3 loads the page whatever its value.
                if (ToollistBannerFragment.shouldShowBanner) {
                    Log.d("clickable", "true");
                }
                if (!ToollistBannerFragment.shouldShowBanner) {
                    Log.d("clickable", "false");

                }
                owner.showProgressBar();
                owner.loadWebView(bannerUrl);

                break;
            case 4:
                owner.pageType = appId;
                owner.showProgressBar();
                owner.requestHelper.fetchPreLoginModal(appId);

                // The tracker gets bannerMode as a decimal string, so mode 3 is sent as "3".
                String type = Integer.toString(owner.bannerMode);
                owner.trackPageClick(type);
                break;

        }
    }
}
