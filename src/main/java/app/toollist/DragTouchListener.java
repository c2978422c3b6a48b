/*
 * Handles touches on the floating tool-list button. A press makes the button fully opaque and
 * stops the hide countdown, and a drag moves the overlay window by the finger's offset. A release
 * does one of four things: it refreshes the guest layout, expands a collapsed button, opens the
 * target activity on a tap, or snaps the window to the nearer screen edge. The listener reads and
 * writes the FloatingToolList's window parameters, views and flags directly, and saves the snapped
 * side and y in AldaTiaClient. Every release ends by restarting the popup's hide countdown.
 */
package app.toollist;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.adjust.EventTracker;
import app.dialog.ResourceUtils;
import app.login.dialog.HttpAuthClient;
import app.login.dialog.AldaTiaClient;

class DragTouchListener implements View.OnTouchListener {

  /**
   * Popup whose window parameters, views and flags this listener changes; FloatingToolList's own
   * methods use the same state.
   */
  final FloatingToolList popup;

  /**
   * Raw screen coordinates of the finger at ACTION_DOWN; they are the drag origin and also tell a
   * tap from a drag at ACTION_UP.
   */
  private int startRawX, startRawY;
  boolean moved, pressed;
  /**
   * Window position captured at ACTION_DOWN; each move sets the position to this plus the total
   * offset since the press, rather than adding up per-event steps.
   */
  int startParamY, startParamX;

  DragTouchListener(FloatingToolList popup) {
    this.popup = popup;
    pressed = false;
    moved = false;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // only the floating button (id 106) is handled
    if (v.getId() != 106) {
      return false;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        popup.containerLayout.isFocusableInTouchMode();
        // 壓下座標
        startRawX = (int) event.getRawX();
        startRawY = (int) event.getRawY();
        // Saving the window position as well lets ACTION_MOVE offset from where the window was
        // when the press began.
        startParamX = popup.layoutParams.x;
        startParamY = popup.layoutParams.y;
        // Full opacity while touched; PopupMessageHandler dims the button to 0.5 when it
        // collapses.
        FloatingToolList.button.setAlpha(1f);
        if (popup.showProgress && popup.progressBar != null) {
          popup.progressBar.setAlpha(1f);
        }
        // Stops a pending countdown so the button cannot collapse mid-touch; ACTION_UP starts it
        // again.
        CountDownTimer hideTimer = popup.hideTimer;
        if (hideTimer != null) {
          hideTimer.cancel();
        }
        break;

      case MotionEvent.ACTION_MOVE:
        // Guest and collapsed buttons are not dragged; their release is handled in ACTION_UP
        // instead.
        if (popup.isGuest()) {
          break;
        }
        if (popup.collapsed) {
          break;
        }
        // Offsets are measured from the press point, e.g. a press at raw x 300 and a move to 340
        // gives 40, so x becomes startParamX + 40.
        int nowX = (int) event.getRawX() - startRawX;
        int nowY = (int) event.getRawY() - startRawY;
        Log.d("NPToolList", "dx = " + nowX);
        Log.d("NPToolList", "dy = " + nowY);

        popup.layoutParams.x = startParamX + nowX;
        popup.layoutParams.y = startParamY + nowY;
        Log.d("NPToolList", "params.x = " + popup.layoutParams.x);
        Log.d("NPToolList", "params.y = " + popup.layoutParams.y);

        // The window is updated only while the root exists, since dismiss() sets it to null.
        if (popup.rootLayout != null) {
          popup.windowManager.updateViewLayout(popup.rootLayout, popup.layoutParams);
        }
        break;

      case MotionEvent.ACTION_UP:
        // Midpoints that pick the snap side and whether y goes to minY or maxY; on a 1080x1920
        // screen with a 129 px container, centerX is 540 and centerY is 960 - 64 = 896.
        int centerX = FloatingToolList.screenWidth / 2;
        int centerY = FloatingToolList.screenHeight / 2 - popup.containerLayout.getWidth() / 2;

        if (popup.isGuest()) {
          popup.refreshMonkeyStatus();
        } else if (popup.collapsed) {
          // A release on a collapsed button only expands it: the flag clears and slideBack brings
          // the content back from half hidden.
          popup.collapsed = false;
          popup.slideBack();
        } else if (Math.abs(startRawX - event.getRawX()) < 15f
            && Math.abs(startRawY - event.getRawY()) < 15f) {
          // A release within 15 px of the press on both axes counts as a tap; it opens targetClass
          // with any extras and logs a click event, and does nothing if no class is set.
          if (popup.targetClass != null) {
            Intent intent = new Intent(popup.activity, popup.targetClass);
            if (popup.targetExtras != null) {
              intent.putExtras(popup.targetExtras);
            }
            Log.d("intentClass", "start intentClass");
            EventTracker tracker = new EventTracker(popup.activity);
            Bundle bundle = new Bundle();
            bundle.putString("Appid", HttpAuthClient.appId);
            bundle.putString("Type", "0");
            bundle.putString("SubType", "0");
            tracker.logEvent("EventToollistTrackClick", bundle);
            // The enter and exit transition animations are looked up by resource name at run time.
            popup.activity.startActivity(intent);
            popup.activity.overridePendingTransition(
                ResourceUtils.getAnimId(popup.activity, "anim_enter"),
                ResourceUtils.getAnimId(popup.activity, "anim_out"));
          }
        } else {
          // Snap to the nearer side; the side and final y are saved to AldaTiaClient for the next
          // layout build.
          if (popup.layoutParams.x < centerX) {
            AldaTiaClient.buttonSide = 0;
            popup.layoutParams.x = 0;
            // A y between minY and centerY is set to minY, and a y between centerY and maxY is set
            // to maxY; a y outside that band, or exactly at centerY, is kept. E.g. with minY 192
            // and centerY 896, y 500 becomes 192.
            if (popup.layoutParams.y < centerY && popup.layoutParams.y > FloatingToolList.minY) {
              popup.layoutParams.y = FloatingToolList.minY;
            } else if (popup.layoutParams.y > centerY && popup.layoutParams.y < FloatingToolList.maxY) {
              popup.layoutParams.y = FloatingToolList.maxY;
            }

            popup.windowManager.updateViewLayout(popup.rootLayout, popup.layoutParams);

            if (popup.showProgress && popup.progressBar != null) {
              // The old spinner is removed before a new one with the drawable named progress_new_r
              // is added, so the container holds only one.
              popup.containerLayout.removeView(popup.progressBar);
              popup.progressBar = null;
              popup.progressBar = new ProgressBar(popup.activity);
              View.generateViewId();
              LinearLayout.LayoutParams pBarParams =
                  new LinearLayout.LayoutParams(
                      popup.buttonSize, popup.buttonSize);
              FloatingToolList.button.setScaleType(ImageView.ScaleType.FIT_XY);
              popup.progressBar.setLayoutParams(pBarParams);
              popup.progressBar.setIndeterminateDrawable(
                  popup.activity.getResources().getDrawable(ResourceUtils.getDrawableId(popup.activity, "progress_new_r")));
              popup.containerLayout.addView(popup.progressBar);
            }
          } else {
            AldaTiaClient.buttonSide = 1;
            // The right edge puts x at the screen width minus the container width, so the button's
            // right side meets the screen edge.
            popup.layoutParams.x = FloatingToolList.screenWidth - popup.containerLayout.getWidth();
            if (popup.layoutParams.y < centerY && popup.layoutParams.y > FloatingToolList.minY) {
              popup.layoutParams.y = FloatingToolList.minY;
            } else if (popup.layoutParams.y > centerY && popup.layoutParams.y < FloatingToolList.maxY) {
              popup.layoutParams.y = FloatingToolList.maxY;
            }
            popup.windowManager.updateViewLayout(popup.rootLayout, popup.layoutParams);

            if (popup.showProgress && popup.progressBar != null) {
              // Same rebuild as on the left side, but with the drawable named progress_new_l.
              popup.containerLayout.removeView(popup.progressBar);
              popup.progressBar = null;
              popup.progressBar = new ProgressBar(popup.activity);
              View.generateViewId();
              LinearLayout.LayoutParams pBarParams =
                  new LinearLayout.LayoutParams(
                      popup.buttonSize, popup.buttonSize);
              FloatingToolList.button.setScaleType(ImageView.ScaleType.FIT_XY);
              popup.progressBar.setLayoutParams(pBarParams);
              popup.progressBar.setIndeterminateDrawable(
                  popup.activity.getResources().getDrawable(ResourceUtils.getDrawableId(popup.activity, "progress_new_l")));
              popup.containerLayout.addView(popup.progressBar);
            }
          }
          // buildLayout treats a stored y of 0 as none saved, so a button left at y 0 reopens at
          // the requested start position instead.
          AldaTiaClient.buttonY = popup.layoutParams.y;
        }
        // restartHideTimer may collapse the button at once instead of counting down, when
        // monkeyPopupGone is set.
        popup.restartHideTimer();
        break;
    }
    // The event is never consumed, so the button's own touch handling still runs after this
    // listener.
    return false;
  }
}
