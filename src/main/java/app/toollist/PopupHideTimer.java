/*
 * Countdown whose end posts message 1 for a guest layout or 2 otherwise, so the handler refreshes
 * or collapses the button.
 */
package app.toollist;

import android.os.CountDownTimer;

class PopupHideTimer extends CountDownTimer {

  final FloatingToolList popup;

  PopupHideTimer(FloatingToolList popup, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.popup = popup;
  }

  @Override
  public void onTick(long millisUntilFinished) {}

  @Override
  public void onFinish() {
    if (popup.guest) {
      popup.messageHandler.sendEmptyMessage(1);
    } else {
      popup.messageHandler.sendEmptyMessage(2);
    }
  }
}
