/*
 * Sorts AnnouncementSummary items by ascending rank. For example, ranks 2 and 5 give 2 - 5 = -3,
 * so rank 2 comes first.
 */
package app.announcement.ui;

import app.announcement.model.AnnouncementSummary;
import java.util.Comparator;

class ServiceInfoComparator implements Comparator<AnnouncementSummary> {

    final ToolListFragment fragment;

    ServiceInfoComparator(ToolListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(AnnouncementSummary o1, AnnouncementSummary o2) {
        return o1.getRank() - o2.getRank();
    }
}
