/*
 * Advances the survey from its start screen. With startPage 0 it moves to the next page and sets
 * loggedIn; with startPage 1 it jumps straight to page 4; any other value ignores the click.
 */
package app.vip;

import android.view.View;

class NextStepListener implements View.OnClickListener {
    final VipSurveyDialog host;

    NextStepListener(VipSurveyDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (this.host.startPage == 0) {
            this.host.pageIndex++;
            this.host.loggedIn = true;
        } else if (this.host.startPage == 1) {
            this.host.pageIndex = 4;
        } else {
            return;
        }
        // Only the first two branches reach this call; an empty string is passed as the page's
        // extra value.
        this.host.showPage(this.host.pageIndex, "");
    }
}
