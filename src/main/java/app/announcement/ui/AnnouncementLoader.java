package app.announcement.ui;

import app.toollist2.ApiCommand;
import b.n.a.m.b_2;

/**
 * Refresh callback for the board screen; sets the refreshing flag, then re-requests the list
 * matching the current content mode.
 */
class AnnouncementLoader implements b_2 {

  final BoardFragment controller;

  AnnouncementLoader(BoardFragment announcementsFragment) {
    controller = announcementsFragment;
  }

  @Override
  public void a() {
    controller.refreshing = true;
    if (controller.contentMode == 1) {
      controller.requestData(ApiCommand.GetAnnouncementListMainPage, -1);
    } else if (controller.contentMode == 2) {
      // Second-page mode reloads only the board selected by boardIndex, so boardIndex must be
      // valid in boardItems.
      controller.requestData(
          ApiCommand.GetAnnouncementListSecondPage, controller.boardItems.get(controller.boardIndex).getBoardId());
    }
  }
}
