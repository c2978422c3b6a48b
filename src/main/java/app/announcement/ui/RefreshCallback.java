package app.announcement.ui;

/**
 * Pull-to-refresh handler: marks the list refreshing and reloads.
 */
class RefreshCallback implements b.n.a.m.b_2 {

    final VipToolListFragment owner;

    RefreshCallback(VipToolListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        this.owner.isRefreshing = true;
        this.owner.loader.load();
    }

}
