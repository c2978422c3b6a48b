/*
 * Builds and manages a floating overlay button, drawn over an activity through the WindowManager,
 * as a shared singleton. init stores the activity and works out from stored log dates whether to
 * show a spinner. It then measures the screen for sizes and vertical limits and builds the view
 * tree and window parameters, after which show() adds or updates the window. Touches go to
 * DragTouchListener, and a PopupHideTimer posts to PopupMessageHandler, which collapses the button
 * half off the edge or rebuilds the guest layout. Much of the state is static and shared with
 * those helper classes, so init must run before show, drags or timer callbacks use the views.
 */
package app.toollist;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.login.dialog.EncryptedPrefs;
import app.login.dialog.AldaTiaClient;
import app.dialog.ResourceUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FloatingToolList {

  WindowManager windowManager;
  /**
   * Root of the overlay; null before the first build and after dismiss(), which isShowing and the
   * drag code check.
   */
  FrameLayout rootLayout;
  RelativeLayout containerLayout;
  /**
   * Shared instance, created on the first getInstance3 call and not cleared by dismiss().
   */
  private static FloatingToolList instance;

  /**
   * Static so DragTouchListener and PopupMessageHandler can change its alpha; each build replaces
   * it.
   */
  static ImageButton button;
  private static boolean closed;
  /**
   * Set by refreshLogDates when a stored log date is older than the current one in AldaTiaClient;
   * either flag turns on the spinner.
   */
  public static boolean groupLogOutdated, vipLogOutdated;
  /**
   * Vertical snap limits in pixels, set in initDisplay.
   */
  static int minY, maxY;
  private static int positionX;

  /**
   * True while the content is slid half off the edge; PopupMessageHandler sets it and a release in
   * DragTouchListener clears it.
   */
  boolean collapsed = false;
  /**
   * Once set, buildLayout builds nothing and show() only updates the window; only show() sets it,
   * and only for non-guest layouts.
   */
  boolean added;

  static int screenWidth;
  static int screenHeight;
  private static int shortSide;
  private static int longSide;

  private static int defaultX;
  /**
   * Side of the button, 12% of the shorter screen side, e.g. 129 px for a 1080 px-wide portrait
   * screen.
   */
  int buttonSize;

  private AnimatorSet animatorSet = null;
  /**
   * Created by the first restartHideTimer call, then reused through cancel and start.
   */
  CountDownTimer hideTimer;

  ProgressBar progressBar = null;
  /**
   * Whether a spinner sits over the button; refreshLogDates computes it and hideProgressBar clears
   * it.
   */
  boolean showProgress = false;

  private Bitmap memberBitmap = null;
  private Bitmap guestBitmap = null;
  private List<String> activityKeys = null;

  /**
   * Activity opened by a tap; set by setActivityKeys, and while null a tap opens nothing.
   */
  Class<?> targetClass = null;
  Bundle targetExtras = null;
  private LinearLayout contentLayout;
  Activity activity;
  WindowManager.LayoutParams layoutParams;

  /**
   * isGuest() as of the last build; PopupHideTimer reads it to choose which message to post.
   */
  boolean guest = false;
  /**
   * Set by message 1; the next restartHideTimer then collapses the button at once and clears it.
   */
  boolean monkeyPopupGone = false;

  /**
   * Keys accepted by setActivityKeys, mapped to class names that are loaded by reflection; the map
   * cannot be changed.
   */
  public static final Map<String, String> ACTIVITY_CLASSES =
      Collections.unmodifiableMap(
          new HashMap<String, String>() {
            {
              put(
                  "Toollist",
                  "com.aldatia.toollist_three.main.NPToolListActivity");
              put("Chatroom", "com.aldatia.chat_three.NPChatActivity");
            }
          });
  /**
   * Created with the no-argument Handler constructor, so messages run on the looper of the thread
   * that creates this object.
   */
  Handler messageHandler = new PopupMessageHandler(this);

  @SuppressLint("ClickableViewAccessibility")
  private View.OnTouchListener touchListener = new DragTouchListener(this);

  /**
   * For a 1080x1920 portrait screen this gives shortSide 1080, defaultX and minY 192, and maxY
   * 1728 - 129 = 1599, so the lowest snap keeps the button's own height above the nine-tenths
   * line.
   */
  private void initDisplay(Context context) {
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    int[] display = getScreenSize(windowManager);
    screenWidth = display[0];
    screenHeight = display[1];

    if (screenWidth < screenHeight) { // 直向
      Log.d("NPToolList", "直");
      shortSide = screenWidth;
      longSide = screenHeight;
    } else { // 橫向
      Log.d("NPToolList", "橫");
      shortSide = screenHeight;
      longSide = screenWidth;
    }
    // defaultX is a tenth of the height and, through positionX, becomes the window's starting y.
    defaultX = screenHeight / 10;

    positionX = defaultX;
    minY = screenHeight / 10;
    maxY = (screenHeight / 10) * 9 - (int) (shortSide * (double) 0.12);
  }

  private int[] getScreenSize(WindowManager windowManager) {
    DisplayMetrics dm = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(dm);
    return new int[] {dm.widthPixels, dm.heightPixels};
  }

  public static FloatingToolList getInstance3() {
    Log.i("NPToolList", "getInstance()");
    if (instance == null) {
      instance = new FloatingToolList();
    }
    return instance;
  }

  /**
   * Starts or restarts a ten-second countdown, ticking each second, whose end collapses or
   * refreshes the button. When monkeyPopupGone is set, it instead posts the collapse message at
   * once and clears the flag without touching the timer.
   */
  final void restartHideTimer() {
    if (monkeyPopupGone) {
      Log.d("NPToolList", "isMonkeyPopupGone");
      messageHandler.sendEmptyMessage(2);
      monkeyPopupGone = false;
      return;
    }
    if (hideTimer == null) {
      hideTimer = new PopupHideTimer(this, 10000, 1000).start();
    } else {
      hideTimer.cancel();
      hideTimer.start();
    }
  }

  /**
   * Does nothing once added is set. Guests get a container 637/200 times the button width with
   * integer division, e.g. 129 * 637 / 200 = 410 px. A present root is reused; members have its
   * old children removed, while for guests the new children are added next to the old ones. Starts
   * the hide countdown but leaves adding the window to show().
   */
  private void buildLayout() {
    guest = isGuest();

    buttonSize = (int) (shortSide * (double) 0.12);
    int containerWidth = buttonSize;
    if (guest) {
      containerWidth = (containerWidth * 637) / 200;
    }

    Log.e("NPToolList", "onStartCommand");

    if (!added) {
      Log.i("NPToolList", "update no");
      if (rootLayout == null) {
        rootLayout = new FrameLayout(activity);
      }
      rootLayout.setId(101);
      FrameLayout.LayoutParams rootParams =
          new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      rootLayout.setLayoutParams(rootParams);
      if (!guest) {
        rootLayout.removeAllViews();
      }

      contentLayout = null;
      contentLayout = new LinearLayout(activity);
      LinearLayout.LayoutParams contentParams =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT, buttonSize);
      contentLayout.setId(103);
      contentLayout.setLayoutParams(contentParams);
      rootLayout.addView(contentLayout);

      containerLayout = null;
      containerLayout = new RelativeLayout(activity);
      RelativeLayout.LayoutParams containerParams =
          new RelativeLayout.LayoutParams(containerWidth, buttonSize);
      containerLayout.setLayoutParams(containerParams);
      containerLayout.setId(105);
      contentLayout.addView(containerLayout);

      button = null;
      button = new ImageButton(activity);
      if (guest) {
        button.setBackground(new BitmapDrawable(activity.getResources(), guestBitmap));
      } else {
        button.setBackground(new BitmapDrawable(activity.getResources(), memberBitmap));
      }
      LinearLayout.LayoutParams buttonParams =
          new LinearLayout.LayoutParams(containerWidth, buttonSize);
      button.setScaleType(ImageView.ScaleType.FIT_XY);
      button.setLayoutParams(buttonParams);
      button.setOnTouchListener(touchListener);
      button.setId(106);
      containerLayout.addView(button);

      if (!guest && showProgress) {
        if (progressBar != null) {
          progressBar = null;
        }
        progressBar = new ProgressBar(activity);
        View.generateViewId();
        LinearLayout.LayoutParams pBarParams =
            new LinearLayout.LayoutParams(containerWidth, buttonSize);
        button.setScaleType(ImageView.ScaleType.FIT_XY);
        progressBar.setLayoutParams(pBarParams);
        progressBar.setIndeterminateDrawable(
            activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "progress_new_r")));
        containerLayout.addView(progressBar);
      }

      restartHideTimer();

      // A non-focusable application panel that lets touches outside it reach windows behind,
      // anchored top-left so x and y are offsets from that corner.
      layoutParams = new WindowManager.LayoutParams();
      layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
      layoutParams.format = PixelFormat.RGBA_8888;
      layoutParams.flags =
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
              | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
      layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

      // Side 0 keeps x at its default of 0, the left edge; any other value places the window on
      // the right.
      if (AldaTiaClient.buttonSide != 0) {
        layoutParams.x = screenWidth - containerLayout.getWidth();
      }
      // With no saved y (0) the requested position is used; a saved y is restored.
      if (AldaTiaClient.buttonY == 0) {
        layoutParams.y = positionX;
      } else {
        layoutParams.y = AldaTiaClient.buttonY;
      }
    }
  }

  /**
   * Saves 1 through EncryptedPrefs.saveMonkeyPopup, rebuilds, then updates the window; a failed
   * update is only logged.
   */
  final void refreshMonkeyStatus() {
    EncryptedPrefs.saveMonkeyPopup(activity, 1);
    buildLayout();
    try {
      windowManager.updateViewLayout(rootLayout, layoutParams);
    } catch (Exception e) {
      Log.d("changeMonkeyStatus", "Exception :" + e.toString());
      e.printStackTrace();
    }
  }

  /**
   * Compares each stored log date with the current one in AldaTiaClient as integers; stored 20
   * against current 25 marks that log outdated. An empty store or a missing key also counts as
   * outdated, and the VIP flag changes only when AldaTiaClient.isVip is set. On a parse failure
   * the stored dates are cleared and the method runs again.
   */
  private void refreshLogDates() {
    // group log date
    if (!AldaTiaClient.groupLogDate.equals("")
        || AldaTiaClient.groupLogDate.length() != 0) {
      if (EncryptedPrefs.getToolListLogDate(activity, false).equals("")) {
        groupLogOutdated = true;
      } else {
        try {
          Log.d("NPToolList", "boardLogdate = " + AldaTiaClient.groupLogDate);
          JSONObject jsonObject =
              new JSONObject(EncryptedPrefs.getToolListLogDate(activity, true));
          if (jsonObject.has("NP9SGROUPLOGDATE")) {
            groupLogOutdated =
                Integer.parseInt(jsonObject.getString("NP9SGROUPLOGDATE"))
                    < Integer.parseInt(AldaTiaClient.groupLogDate);
          } else {
            groupLogOutdated = true;
          }
        } catch (Exception e) {
          Log.d("abc", "JSONException = " + e.toString());
          EncryptedPrefs.clearToolListLogDate(activity);
          refreshLogDates();
        }
      }
    } else {
      groupLogOutdated = false;
    }

    // vip log date
    if (AldaTiaClient.vipLogDate.equals("")
        && AldaTiaClient.vipLogDate.length() == 0) {
      vipLogOutdated = false;
    } else if (EncryptedPrefs.getToolListLogDate(activity, false).equals("")) {
      if (AldaTiaClient.isVip) {
        vipLogOutdated = true;
      }
    } else {
      Log.d("abc", "vipLogdate = " + AldaTiaClient.vipLogDate);
      try {
        JSONObject jsonObject =
            new JSONObject(EncryptedPrefs.getToolListLogDate(activity, true));
        if (AldaTiaClient.isVip) {
          if (jsonObject.has("NP9SVIPLOGDATE")) {
            vipLogOutdated =
                Integer.parseInt(jsonObject.getString("NP9SVIPLOGDATE"))
                    < Integer.parseInt(AldaTiaClient.vipLogDate);
          } else {
            vipLogOutdated = true;
          }
        }
      } catch (Exception e) {
        Log.d("abc", "JSONException = " + e.toString());
        EncryptedPrefs.clearToolListLogDate(activity);
        refreshLogDates();
      }
    }
    // buildLayout reads showProgress, so this must run before the first build, as init does.
    showProgress = groupLogOutdated || vipLogOutdated;
  }

  /**
   * Guest when the stored value is empty or parses to 0; a non-numeric value makes
   * Integer.parseInt throw.
   */
  final Boolean isGuest() {
    String toolListMonkey = EncryptedPrefs.getMonkeyPopup(activity, true);
    return toolListMonkey.equals("")
        || toolListMonkey.length() == 0
        || Integer.parseInt(toolListMonkey) == 0;
  }

  /**
   * Slides the content half its container width toward the nearer edge over 300 ms while the
   * window itself stays put, e.g. 64 px for a 129 px container.
   */
  final void slideToEdge() {
    int centerX = screenWidth / 2;
    if (layoutParams.x < centerX) {
      animatorSet = null;
      animatorSet = new AnimatorSet();
      ObjectAnimator objectAnimator =
          ObjectAnimator.ofFloat(
              contentLayout, "translationX", 0, 0 - (containerLayout.getWidth() / 2));
      objectAnimator.setDuration(300);
      animatorSet.play(objectAnimator);
    } else {
      animatorSet = null;
      animatorSet = new AnimatorSet();
      ObjectAnimator objectAnimator =
          ObjectAnimator.ofFloat(
              contentLayout, "translationX", 0, 0 + (containerLayout.getWidth() / 2));
      objectAnimator.setDuration(300);
      animatorSet.play(objectAnimator);
    }
    animatorSet.start();
  }

  /**
   * Reverses slideToEdge in 100 ms, from the same half-width offset back to 0.
   */
  final void slideBack() {
    int centerX = screenWidth / 2;
    if (layoutParams.x < centerX) {
      animatorSet = null;
      animatorSet = new AnimatorSet();
      ObjectAnimator objectAnimator =
          ObjectAnimator.ofFloat(
              contentLayout, "translationX", 0 - (containerLayout.getWidth() / 2), 0);
      objectAnimator.setDuration(100);
      animatorSet.play(objectAnimator);
    } else {
      animatorSet = null;
      animatorSet = new AnimatorSet();
      ObjectAnimator objectAnimator =
          ObjectAnimator.ofFloat(
              contentLayout, "translationX", 0 + (containerLayout.getWidth() / 2), 0);
      objectAnimator.setDuration(100);
      animatorSet.play(objectAnimator);
    }
    animatorSet.start();
  }

  /**
   * Stores the value used as the window's y when no saved y exists, replacing a negative with
   * defaultX, then builds the layout.
   */
  public void setPositionX(int positionX) {
    Log.d("NPToolList", "onStartCommand");
    try {
      if (positionX < 0) {
        FloatingToolList.positionX = defaultX;
      } else {
        FloatingToolList.positionX = positionX;
      }
    } catch (Exception e) {
      FloatingToolList.positionX = defaultX;
    }
    buildLayout();
  }

  /**
   * Order matters: refreshLogDates sets showProgress, initDisplay sets sizes and the
   * WindowManager, and the bitmaps are stored, all before setPositionX builds the layout that
   * reads them.
   */
  public void init(Activity activity, Bitmap memberBitmap, Bitmap guestBitmap, int positionX) {
    this.activity = activity;
    refreshLogDates();
    initDisplay(activity);
    this.memberBitmap = memberBitmap;
    this.guestBitmap = guestBitmap;
    setPositionX(positionX);
  }

  /**
   * A null bundle is ignored, so earlier extras stay in use.
   */
  public void setExtras(Bundle extras) {
    if (extras != null) {
      targetExtras = extras;
    }
  }

  /**
   * Null selects the Toollist activity, and one key selects its matching class, with targetClass
   * unchanged if nothing matches. Two or more keys are only stored. A class that fails to load is
   * logged and leaves targetClass as it was.
   */
  public void setActivityKeys(List activityKeys) {
    try {
      if (activityKeys == null) {
        targetClass = Class.forName(ACTIVITY_CLASSES.get("Toollist"));
      } else {
        if (activityKeys.size() == 0) {
          Log.d("NPToolList", "Toollist function not set");
        } else if (activityKeys.size() == 1) {
          for (Object o : ACTIVITY_CLASSES.keySet()) {
            if (activityKeys.get(0).equals(o)) {
              targetClass = Class.forName(ACTIVITY_CLASSES.get(o));
            }
          }
        } else {
          this.activityKeys = activityKeys;
        }
      }
    } catch (Exception e) {
      Log.d("NPToolList", "NPToolList " + e.toString());
    }
  }

  public boolean isShowing() {
    return rootLayout != null && rootLayout.isShown();
  }

  /**
   * Adds the window if it has not been added, otherwise updates it; exceptions are logged, not
   * thrown.
   */
  public void show() {
    try {
      if (added) {
        windowManager.updateViewLayout(rootLayout, layoutParams);
      } else {
        windowManager.addView(rootLayout, layoutParams);
        if (!guest) {
          if (rootLayout != null) {
            added = true;
          }
        }
      }

    } catch (Exception e) {
      Log.d("NPToolList", e.toString());
    }
  }

  /**
   * Clearing rootLayout and added makes the next buildLayout create a fresh root.
   */
  public void dismiss() {
    if (rootLayout != null) {
      windowManager.removeView(rootLayout);
    }
    rootLayout = null;
    closed = true;
    added = false;
  }

  /**
   * Removes the spinner and clears showProgress so later builds and drags leave it out; does
   * nothing before init or while no spinner shows.
   */
  public void hideProgressBar() {
    try {
      if (windowManager != null) {
        if (showProgress) {
          containerLayout.removeView(progressBar);
          progressBar = null;
          showProgress = false;
          windowManager.updateViewLayout(rootLayout, layoutParams);
        }
      }
    } catch (Exception e) {
      Log.d("NPToolList", e.toString());
    }
  }
}
