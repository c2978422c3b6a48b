package app.announcement.ui;

import app.toollist2.ApiCommand;

/**
 * Sends the picture name and data held on the host activity as one CSUploadPicture request.
 */
class UploadPictureTask implements Runnable {

  final FeedbackSubmitListener host;

  UploadPictureTask(FeedbackSubmitListener host) {
    this.host = host;
  }

  @Override
  public void run() {
    host.activity.apiClient.request(ApiCommand.CSUploadPicture, host.activity.pictureName, host.activity.pictureData);
  }
}
