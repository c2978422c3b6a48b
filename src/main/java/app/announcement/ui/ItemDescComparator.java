/*
 * Orders announcement items by ascending position, returning the difference of the two positions:
 * positions 2 and 5 give -3, so the item at 2 comes first.
 */
package app.announcement.ui;

import app.announcement.model.AnnouncementItem;
import java.util.Comparator;

class ItemDescComparator implements Comparator<AnnouncementItem> {
    final ToollistBannerFragment owner;

    ItemDescComparator(ToollistBannerFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(AnnouncementItem arg0, AnnouncementItem arg1) {
        return arg0.getPosition() - arg1.getPosition();
    }

}
