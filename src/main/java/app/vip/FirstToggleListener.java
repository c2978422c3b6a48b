/*
 * Checking this toggle unchecks the host's femaleCheck and sets confirmed true, submitted false
 * and retryCount 1. Unchecking it only clears confirmed.
 */
package app.vip;

import android.widget.CompoundButton;

class FirstToggleListener implements CompoundButton.OnCheckedChangeListener {
    final  VipSurveyDialog host;
    FirstToggleListener(VipSurveyDialog host){
        this.host = host;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked) {
        if (isChecked) {
            host.femaleCheck.setChecked(false);

            host.confirmed = true;
            host.submitted = false;
            host.retryCount = 1;
        }else{
            host.confirmed = false;
        }
    }

}
