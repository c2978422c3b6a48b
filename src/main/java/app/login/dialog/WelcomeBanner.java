/*
 * Shows a rounded, semi-transparent welcome line near the top of the screen as its own window,
 * added through the WindowManager. create builds the views and window parameters and keeps the
 * newest banner in a static field. show adds the root and runs a 3.3-second slide animation, and
 * at its end DismissAnimationListener calls remove, which detaches the view and nulls root. The
 * window takes neither focus nor touches, so input goes to the windows beneath, and it keeps the
 * screen on while attached.
 */
package app.login.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.ResourceUtils;

public class WelcomeBanner {
    /**
     * Each call replaces the static instance. Earlier banners are not removed here.
     */
    public static WelcomeBanner create(Context context, String username) {
        WelcomeBanner.instance = new WelcomeBanner(context, username);
        return WelcomeBanner.instance;
    }

    private WelcomeBanner(Context context, String username) {
        // Density turns dp values into pixels. At 2.0 the 32 dp banner is 64 px tall and the
        // window is 160 px tall.
        this.density = readDensity(context);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.root = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.root.setLayoutParams(rootParams);
        this.root.bringToFront();
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is 45 raw pixels and is not scaled by density.
        shape.setCornerRadius(45.0f);
        shape.setColor(Color.parseColor("#3C3C3C"));
        this.banner = new RelativeLayout(context);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (32.0f * this.density));
        // Rules 10 and 14 are ALIGN_PARENT_TOP and CENTER_HORIZONTAL, which pin the banner at top
        // centre. Rule 13 below is CENTER_IN_PARENT.
        bannerParams.addRule(10);
        bannerParams.addRule(14);
        this.banner.setLayoutParams(bannerParams);
        this.banner.setBackgroundDrawable(shape);
        // 180 of 255 leaves the background about 70 percent opaque.
        this.banner.getBackground().setAlpha(180);
        this.root.addView(this.banner);
        TextView text = new TextView(context);
        text.setText(" " + ResourceUtils.getStringValue(context, "welcome_login") + username + "    ");
        text.setTextSize(17.0f);
        text.setTextColor(Color.parseColor("#FFFFFF"));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(13);
        text.setLayoutParams(textParams);
        this.banner.addView(text);
        this.layoutParams = new WindowManager.LayoutParams();
        // The window is 80 dp tall, enough to hold the 32 dp banner at its 25 dp resting offset,
        // whose bottom edge sits at 57 dp.
        this.layoutParams.height = (int) (80.0f * this.density);
        this.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        this.layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    private float readDensity(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

    // Slides the banner in, holds it, slides it out; the listener removes it at the end
    private void startAnimation() {
        this.animatorSet = null;
        this.animatorSet = new AnimatorSet();
        // translationY runs from -40 dp to 25 dp. With a 32 dp banner, the start position puts its
        // bottom edge 8 dp above the window top, so it starts fully hidden.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(this.banner, "translationY", new float[] { this.density * -40.0f, this.density * 25.0f });
        slideIn.setDuration(1000);
        // Holding the same value for 2000 ms makes this animator a pause between the two slides.
        ObjectAnimator pause = ObjectAnimator.ofFloat(this.banner, "translationY", new float[] { this.density * 25.0f, this.density * 25.0f });
        pause.setDuration(2000);
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(this.banner, "translationY", new float[] { this.density * 25.0f, this.density * -40.0f });
        slideOut.setDuration(300);
        // The two chained plays run the animators in sequence: 1000 ms, then 2000 ms, then 300 ms,
        // 3300 ms in total.
        this.animatorSet.play(slideIn).before(pause);
        this.animatorSet.play(pause).before(slideOut);
        this.animatorSet.addListener(this.animatorListener);
        this.animatorSet.start();
    }

    /**
     * After the first call root is null and later calls return at once. An IllegalStateException
     * from removeView is printed, and root is still cleared.
     */
    public void remove() {
        if (this.root == null) {
            return;
        }
        try {
            this.windowManager.removeView(this.root);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        this.root = null;
    }

    /**
     * False once remove has run. Otherwise it reports whether the root view is currently shown.
     */
    public boolean isShowing() {
        return this.root != null ? this.root.isShown() : false;
    }

    public void show() {
        try {
            // An IllegalStateException from addView is printed, and the animation still starts.
            this.windowManager.addView(this.root, this.layoutParams);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        startAnimation();
    }

    /**
     * Holds the banner most recently built by create.
     */
    private static WelcomeBanner instance;
    private float density;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private RelativeLayout root;
    private RelativeLayout banner;
    private AnimatorSet animatorSet = null;
    /**
     * Field initialisers run before the constructor body, so each banner gets its own listener
     * bound to itself.
     */
    private Animator.AnimatorListener animatorListener = new DismissAnimationListener(this);
}
