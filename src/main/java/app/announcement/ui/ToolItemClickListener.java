/*
 * Opens the action behind a tapped VIP list row. The row index comes from the view's tag, and the
 * row's description, compared ignoring case, picks a data-binding page, a message list, a
 * gift-code view or a store confirmation dialog. Each branch first disables clicks on the list's
 * children and stores what it opens in a fragment field. A matching callback later removes it and
 * re-enables clicks. A description matching none of the four only updates vipUrl.
 */
package app.announcement.ui;

import android.os.Bundle;
import android.view.View;
import app.dialog.SdkServices;
import app.toollist2.ConfirmDialog;
import app.dialog.ResourceUtils;
import app.vip.ui.BindPage;
import app.vip.ui.GiftListView;
import app.vip.ui.VipListView;

class ToolItemClickListener implements View.OnClickListener {
    final VipToolListFragment owner;

    ToolItemClickListener(VipToolListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer index into announcementList; a missing tag fails on
        // unboxing and an out-of-range index fails in get.
        int num = (Integer) v.getTag();
        // vipUrl comes from the row's name and is passed to whichever page opens below.
        owner.vipUrl = owner.announcementList.get(num).getName();
        if (owner.announcementList.get(num).getDescription()
                .compareToIgnoreCase("VIPDataBind") == 0) {
            owner.announcementListView.setChildClickable(false);
            owner.pageView = new BindPage(owner.activity,
                    owner.orientation, owner.primarySize,
                    owner.secondarySize, owner.vipUrl,
                    SdkServices.secondaryService,
                    new VipDataCallback(this));

            // The page's view is kept in headerView so VipDataCallback can remove it.
            owner.headerView = owner.pageView.createView();
            owner.rootLayer.addView(owner.headerView);

        } else if (owner.announcementList.get(num).getDescription()
                .compareToIgnoreCase("VIPNEWMessage") == 0) {
            owner.announcementListView.setChildClickable(false);
            owner.listView = new VipListView(owner.activity,
                    owner.orientation, owner.primarySize,
                    owner.secondarySize, owner.vipUrl,
                    new VipMessageCallback(this));

            // footerView holds the message list so VipMessageCallback can remove it.
            owner.footerView = owner.listView.createView();
            owner.rootLayer.addView(owner.footerView);

        } else if (owner.announcementList.get(num).getDescription()
                .compareToIgnoreCase("VIPGiftCodeCenter") == 0) {
            owner.announcementListView.setChildClickable(false);
            // The gift view also receives the row's region and notes.
            owner.fragmentOwner = new GiftListView(owner.activity, owner.orientation,
                    owner.primarySize, owner.secondarySize,
                    owner.vipUrl, owner.announcementList.get(num)
                    .getRegion(),
                    owner.announcementList.get(num)
                            .getNotes(), new GiftCodeCallback(this));

            // emptyView holds the gift view for GiftCodeCallback to remove.
            owner.emptyView = owner.fragmentOwner.loadGiftView();
            owner.rootLayer.addView(owner.emptyView);
        } else if (owner.announcementList.get(num).getDescription()
                .compareToIgnoreCase("VIPMarket") == 0) {
            owner.announcementListView.setChildClickable(false);
            // A new dialog replaces any earlier one, because BrowserDialogConfirmListener
            // dismisses whichever dialog this field holds.
            owner.dialog = null;
            owner.dialog = new ConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content", ResourceUtils.getStringValue(
                    owner.activity, "to_browser_dialog_content"));
            bundle.putString("leftbtn",
                    ResourceUtils.getStringValue(owner.activity,
                            "to_browser_btn_1"));
            bundle.putString("rightbtn",
                    ResourceUtils.getStringValue(owner.activity,
                            "to_browser_btn_2"));
            owner.dialog.setArguments(bundle);
            // As the dialog is not cancelable, back presses and outside taps can't close it while
            // the list is disabled; one of its buttons must be used.
            owner.dialog.setCancelable(false);
            owner.dialog
                    .setNegativeListener(new BrowserDialogConfirmListener(this));
            owner.dialog
                    .setPositiveListener(new BrowserDialogCancelListener(this));

            owner.dialog.show(owner.activity.getFragmentManager(),
                    "TAG");
        }

    }
}
