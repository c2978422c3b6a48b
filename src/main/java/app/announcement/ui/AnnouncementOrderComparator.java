/*
 * Orders BoardItem entries ascending by parent id, for sorting lists inside BoardFragment.
 */
package app.announcement.ui;

import java.util.Comparator;

import app.announcement.model.BoardItem;

class AnnouncementOrderComparator implements Comparator<BoardItem> {

    final BoardFragment owner;

    AnnouncementOrderComparator(BoardFragment boardFragment) {
        this.owner = boardFragment;
    }

    @Override
    public int compare(BoardItem boardItem, BoardItem boardItem2) {
        // The difference gives the sign, so ids 3 and 7 yield -4 and 3 sorts first.
        return boardItem.getParentId() - boardItem2.getParentId();
    }
}
