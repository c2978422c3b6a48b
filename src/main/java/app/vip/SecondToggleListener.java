/*
 * Checking this toggle unchecks the host's maleCheck and sets submitted true, confirmed false and
 * retryCount 0. Unchecking it only clears submitted.
 */
package app.vip;

import android.widget.CompoundButton;

class SecondToggleListener implements CompoundButton.OnCheckedChangeListener {
    final VipSurveyDialog host;
    SecondToggleListener(VipSurveyDialog host){
        this.host =host;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            host.maleCheck.setChecked(false);
            host.submitted = true;
            host.confirmed = false;
            host.retryCount = 0;
        } else {
            host.submitted = false;
        }
    }

}
