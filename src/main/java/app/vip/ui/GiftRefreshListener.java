package app.vip.ui;

import app.toollist2.ApiCommand;

class GiftRefreshListener implements b.n.a.m.b_2 {
    final GiftListView owner;

    GiftRefreshListener(GiftListView owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.refreshing = true;
        owner.vipHttpClient.sendRequest(owner.activity, ApiCommand.GetVIPGiftListInfo, -1, "");
    }
}
