/*
 * Forwards a close-button click to the web page's close listener, if one is set, as code 0 with a
 * fixed message.
 */
package app.vip.ui;

import android.view.View;

class CloseButtonListener2 implements View.OnClickListener {
    final WebPageView owner;

    CloseButtonListener2(WebPageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.closeListener != null) {
            owner.closeListener.onResult(0, "close windows");
        }
    }
}
