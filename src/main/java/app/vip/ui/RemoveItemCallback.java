/*
 * Runs when the gift web page closes. Only code 0 removes the placeholder view from the root frame
 * and turns item clicks back on; any other code leaves the page in place.
 */
package app.vip.ui;

class RemoveItemCallback implements WebPageView.WebCloseListener {
    final GiftItemClickListener owner;

    RemoveItemCallback(GiftItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, String message) {
        if (code == 0) {
            owner.owner.rootFrame.removeView(owner.owner.placeholderView);
            owner.owner.giftList.setChildClickable(true);
        }
    }
}
