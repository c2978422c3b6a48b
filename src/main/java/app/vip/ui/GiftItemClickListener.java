/*
 * Opens a gift's web page on top of the list. Item clicks are turned off first so a second tap
 * cannot open another page. The tapped view's Integer tag is the gift's index, and that gift's
 * category is used as the page URL. RemoveItemCallback takes the page down and turns clicks back
 * on.
 */
package app.vip.ui;

import android.view.View;


class GiftItemClickListener implements View.OnClickListener {
    final GiftListView owner;

    GiftItemClickListener(GiftListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.giftList.setChildClickable(false);
        int idx = (int) view.getTag();
        String url = owner.gifts.get(idx).getCategory();
        owner.webPage = new WebPageView(owner.activity, owner.orientation, owner.primarySize,
                owner.secondarySize, owner.titleText, url, new RemoveItemCallback(this));
        owner.placeholderView = owner.webPage.createDefaultView();
        owner.rootFrame.addView(owner.placeholderView);
    }
}
