/*
 * Swipe-to-refresh listener that marks the VIP list fragment as refreshing, then asks its HTTP
 * client to fetch the main title list again.
 */
package app.announcement.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshCallback implements SwipeRefreshLayout.OnRefreshListener {

    final VipToolListFragment owner;

    RefreshCallback(VipToolListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        this.owner.isRefreshing = true;
        this.owner.httpClient.fetchMainTitle();
    }

}
