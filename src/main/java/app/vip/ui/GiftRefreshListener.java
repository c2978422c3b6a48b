/*
 * Handles pull-to-refresh on the gift list: it sets the owner's refreshing flag, then asks for the
 * gift list again with GetVIPGiftListInfo, -1 and an empty string.
 */
package app.vip.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.toollist2.ApiCommand;

class GiftRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GiftListView owner;

    GiftRefreshListener(GiftListView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.refreshing = true;
        owner.vipHttpClient.sendRequest(owner.activity, ApiCommand.GetVIPGiftListInfo, -1, "");
    }
}
