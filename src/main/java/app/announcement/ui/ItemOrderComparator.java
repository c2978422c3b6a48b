/*
 * Orders contact details by ascending row number, returning the difference: rows 7 and 3 give 4,
 * so row 3 sorts first.
 */
package app.announcement.ui;

import app.announcement.model.ContactDetail;
import java.util.Comparator;

class ItemOrderComparator implements Comparator<ContactDetail> {
    final VipToolListFragment owner;

    ItemOrderComparator(VipToolListFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ContactDetail arg0, ContactDetail arg1) {
        return arg0.getRowNumber() - arg1.getRowNumber();
    }

}
