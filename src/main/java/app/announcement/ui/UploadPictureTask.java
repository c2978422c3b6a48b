package app.announcement.ui;

import app.toollist2.ApiCommand;

/**
 * Sends the selected pictures and the form fields held on the host fragment as one CSUploadPicture
 * request.
 */
class UploadPictureTask implements Runnable {

  final FeedbackSubmitListener host;

  UploadPictureTask(FeedbackSubmitListener host) {
    this.host = host;
  }

  @Override
  public void run() {
    host.activity.toolListManager.uploadFile(ApiCommand.CSUploadPicture, host.activity.selectedImages, host.activity.errorMessages);
  }
}
