package app.announcement.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.toollist2.ApiCommand;

/**
 * Refresh callback for the board screen; sets the refreshing flag, then re-requests the list
 * of the board layer that is showing.
 */
class AnnouncementLoader implements SwipeRefreshLayout.OnRefreshListener {

  final BoardFragment controller;

  AnnouncementLoader(BoardFragment announcementsFragment) {
    controller = announcementsFragment;
  }

  @Override
  public void onRefresh() {
    controller.refreshing = true;
    if (controller.boardLayer == 1) {
      controller.requestData(ApiCommand.GetAnnouncementListMainPage, -1);
    } else if (controller.boardLayer == 2) {
      // Layer 2 reloads only the board selected by boardIndex, so boardIndex must be
      // valid in boardItems.
      controller.requestData(
          ApiCommand.GetAnnouncementListSecondPage, controller.boardItems.get(controller.boardIndex).getBoardId());
    }
  }
}
