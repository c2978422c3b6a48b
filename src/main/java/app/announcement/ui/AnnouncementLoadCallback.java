/*
 * Handles pull-to-refresh for a BoardFragment: it marks the fragment as refreshing and asks again
 * for the list of whichever layer is showing.
 */
package app.announcement.ui;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.toollist2.ApiCommand;

/**
 * 內部類, 重新載入公告資料
 */
class AnnouncementLoadCallback implements SwipeRefreshLayout.OnRefreshListener {
	final BoardFragment fragment;

	AnnouncementLoadCallback(BoardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refreshing = true;

		// Layer 1 reloads the main page with -1 as the id; layer 2 reloads the second page of the
		// board at boardIndex; any other layer only sets the flag.
		if (fragment.boardLayer == 1) {
			fragment.requestData(ApiCommand.GetAnnouncementListMainPage, -1);

		} else if (fragment.boardLayer == 2) {
			Log.d(fragment.logTag, "npBoardDataList = "
					+ fragment.boardItems.size());
			Log.d(fragment.logTag, "boardIndex = " + fragment.boardIndex);
			fragment.requestData(ApiCommand.GetAnnouncementListSecondPage,
					fragment.boardItems.get(fragment.boardIndex).getBoardId());
		}
	}
}
