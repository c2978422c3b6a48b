/*
 * Background countdown for a three-minute window that began at the stored login-password time.
 * Once a second it splits the remaining seconds into minutes and seconds on the fragment and posts
 * message 888, which TimerHandler turns into an expiry-text update. It runs until canRequest
 * becomes false or the thread is interrupted.
 */
package app.announcement.ui;

import android.os.Message;
import app.login.dialog.EncryptedPrefs;

class SessionTimerTask implements Runnable {

    final ToolListFragment2 fragment;

    SessionTimerTask(ToolListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.canRequest = true;
        String minuteStr = EncryptedPrefs.getLoginPasswordTime(fragment.activity, true);
        // The stored value must be a decimal millisecond timestamp; otherwise parseLong throws
        // NumberFormatException.
        long end = Long.parseLong(minuteStr);
        // seconds left of a three minute window that started at the stored time
        long time = 3 * 60 - ((System.currentTimeMillis() - end) / 1000);
        while (fragment.canRequest) {
            // For example, with 100 seconds left, startTime is 1 and endTime is 40.
            fragment.startTime = time / 60;
            fragment.endTime = time % 60;

            Message message = new Message();
            message.what = 888;
            fragment.handler.sendMessage(message);
            time--;

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt clears canRequest, which ends the loop after this pass.
                fragment.canRequest = false;
                e.printStackTrace();
            }
        }
    }
}
