/*
 * Result listener for the data-binding page opened from the VIP list. Code 0 removes the page and
 * re-enables list clicks. Code 899 removes the page and starts a refresh of the main title list.
 */
package app.announcement.ui;

import app.vip.ui.BindPage;

class VipDataCallback implements BindPage.ResultListener {
    final ToolItemClickListener owner;

    VipDataCallback(ToolItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, String message) {
        if (code == 0) {
            this.owner.owner.rootLayer.removeView(this.owner.owner.headerView);
            this.owner.owner.announcementListView.setChildClickable(true);
        } else if (code == 899) {
            this.owner.owner.rootLayer.removeView(this.owner.owner.headerView);
            // The spinner is shown and isRefreshing is set before the fetch, the same steps
            // RefreshCallback takes on a swipe.
            this.owner.owner.swipeRefreshLayout.setRefreshing(true);
            this.owner.owner.isRefreshing = true;
            this.owner.owner.httpClient.fetchMainTitle();
        }
    }
}
