package app.vip.ui;

class RefreshListener implements b.n.a.m.b_2 {
    final VipListView owner;

    RefreshListener(VipListView owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.refreshing = true;
        owner.httpClient.fetchVvipDiscountInfo();
    }
}
