/*
 * Mirrors the privacy checkbox state into the host's validInput flag, which SubmitClickListener
 * requires to be true before it sends the survey.
 */
package app.vip;

import android.widget.CompoundButton;

class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final VipSurveyDialog host;

    PrivacyCheckListener(VipSurveyDialog host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            this.host.validInput = true;
        } else {
            this.host.validInput = false;
        }
    }
}
