/*
 * Runs the popup's timer messages on the handler's thread: 1 marks the guest popup gone and
 * rebuilds it, and 2 collapses the button, dims it to half opacity and slides it to the edge.
 */
package app.toollist;

import android.os.Handler;
import android.os.Message;

class PopupMessageHandler extends Handler {

  final FloatingToolList popup;

  PopupMessageHandler(FloatingToolList popup) {
    this.popup = popup;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 1) {
      popup.monkeyPopupGone = true;
      popup.refreshMonkeyStatus();
    } else if (msg.what == 2) {
      popup.collapsed = true;
      FloatingToolList.button.setAlpha(0.5f);
      if (popup.showProgress && popup.progressBar != null) {
        popup.progressBar.setAlpha(0.5f);
      }
      popup.slideToEdge();
    }
  }
}
