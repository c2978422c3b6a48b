/*
 * Orders BoardItem entries ascending by parent id, for sorting lists inside BoardFragment.
 */
package app.announcement.ui;

import java.util.Comparator;

import app.announcement.model.BoardItem;

class AnnouncementOrderComparator2 implements Comparator<BoardItem> {

    final BoardFragment owner;

    AnnouncementOrderComparator2(BoardFragment boardFragment) {
        this.owner = boardFragment;
    }

    @Override
    public int compare(BoardItem boardItem, BoardItem boardItem2) {
        // The difference gives the sign, so ids 9 and 2 yield 7 and 2 sorts first.
        return boardItem.getParentId() - boardItem2.getParentId();
    }
}
