/*
 * Handles a tap on one banner row: raises PageAdapter's static flag, then hands the item's fields
 * to the adapter's current listener, if one is set.
 */
package app.toollist2;

import android.view.View;

import app.announcement.model.AnnouncementItem;

/**
 * Tap on a row of PageAdapter: marks the pending click and reports the item.
 */
class PageItemClickListener implements View.OnClickListener {
    final PageAdapter adapter;
    final int position;

    PageItemClickListener(PageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Set before the listener check, so a tap counts even with no listener; being static, it
        // is shared by every PageAdapter.
        PageAdapter.clickEnabled = true;
        if (adapter.listener != null) {
            AnnouncementItem item = adapter.items.get(position);
            adapter.listener.onPageClick(position, item.getTitle(), item.getLevel(), item.getLink(), item.getSummary(), item.getPosition());
        }
    }
}
