/*
 * Pull-to-refresh handler that marks the fragment as refreshing and re-requests the
 * customer-service page. CustomerServiceCallback passes the reply to parseToolList.
 */
package app.announcement.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.toollist2.ApiCommand;

class ChildLoadCallback implements SwipeRefreshLayout.OnRefreshListener {
    final ToolListFragment fragment;

    ChildLoadCallback(ToolListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshing = true;
        fragment.requestPage(ApiCommand.GetCustomerServicePage, -1);
    }
}
