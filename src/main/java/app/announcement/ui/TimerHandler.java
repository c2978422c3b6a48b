/*
 * Receiving side of SessionTimerTask. On message 888 it refreshes the expiry text from the minute
 * and second values the task stored just before sending; other messages go only to the base
 * handler.
 */
package app.announcement.ui;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler {

    final ToolListFragment2 fragment;

    TimerHandler(ToolListFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 888) {
            fragment.updateExpiryText(fragment.startTime, fragment.endTime);
        }
        super.handleMessage(msg);
    }
}
