/*
 * Forwards a tap on one banner page to the adapter's listener, reading the listener at tap time,
 * so one set after the page was made still receives it.
 */
package app.toollist2;

import android.view.View;

import app.announcement.model.AnnouncementItem;

/**
 * Tap on a page of BannerPagerAdapter: reports the item to the adapter's listener.
 */
class BannerItemClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    final int position;

    BannerItemClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            // The item is looked up by the position fixed when the page was made, so the list must
            // still hold that index when tapped.
            AnnouncementItem item = adapter.items.get(position);
            adapter.listener.onBannerClick(position, item.getTitle(), item.getLevel(), item.getLink(), item.getSummary(), item.getPosition());
        }
    }
}
