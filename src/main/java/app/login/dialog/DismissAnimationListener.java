/*
 * Removes the welcome banner from its window once the banner's animation set ends. Start, cancel
 * and repeat events do nothing here.
 */
package app.login.dialog;

import android.animation.Animator;

class DismissAnimationListener implements Animator.AnimatorListener {
    DismissAnimationListener(WelcomeBanner welcomeBanner) {
        this.owner = welcomeBanner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // remove returns at once when root is already null, so a second end event has no effect.
        this.owner.remove();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    final WelcomeBanner owner;
}
