/*
 * Positive-button handler that builds a BindPage sized to the fragment's layout, with the selected
 * entry's title and a ServiceListCallback, and adds the page's view to rootLayout. The view is
 * kept in emptyView so the callbacks can remove it later.
 */
package app.announcement.ui;

import android.content.DialogInterface;
import app.dialog.SdkServices;
import app.toollist2.ConfirmDialog;
import app.vip.ui.BindPage;

class ServiceOpenClickListener implements ConfirmDialog.PositiveListener {
    final ToolListFragment fragment;

    ServiceOpenClickListener(ToolListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BindPage bindPage = new BindPage(fragment.activity, fragment.orientation, fragment.contentWidth, fragment.contentHeight, fragment.pageTitle, SdkServices.secondaryService, new ServiceListCallback(this));
        fragment.emptyView = bindPage.buildView(1);
        fragment.rootLayout.addView(fragment.emptyView);
    }
}
