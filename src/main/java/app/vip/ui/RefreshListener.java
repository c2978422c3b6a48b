/*
 * Handles pull-to-refresh on the VIP list: it sets refreshing so that onVipListLoaded removes the
 * old list before building the new one, then fetches the discount info again.
 */
package app.vip.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final VipListView owner;

    RefreshListener(VipListView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.refreshing = true;
        owner.httpClient.fetchVvipDiscountInfo();
    }
}
