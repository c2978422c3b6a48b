/*
 * Flips the dialog's shared enabled flag on each click and swaps the checkbox image to match. The
 * ticked image goes with enabled being false, which is the state DismissClickListener checks
 * before it saves today's date.
 */
package app.vip;

import android.view.View;

import app.dialog.ResourceUtils;

class AgreeToggleListener implements View.OnClickListener {
    final VipSurveyDialog host;

    AgreeToggleListener(VipSurveyDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (this.host.enabled) {
            this.host.checkImage.setImageDrawable(this.host.activity.getResources().getDrawable(ResourceUtils.getDrawableId(this.host.activity, "vipcheckbox_tick")));
            this.host.enabled = false;
            return;
        }
        this.host.checkImage.setImageDrawable(this.host.activity.getResources().getDrawable(ResourceUtils.getDrawableId(this.host.activity, "vipcheckbox")));
        this.host.enabled = true;
    }
}
