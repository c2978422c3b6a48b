/*
 * Mirrors the checkbox into BindPage.privacyChecked, which SubmitFormClickListener requires to be
 * true before it submits the form.
 */
package app.vip.ui;

import android.widget.CompoundButton;

class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final /* synthetic */ BindPage form;

    PrivacyCheckListener(BindPage form) {
        this.form = form;
    }

    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        this.form.privacyChecked = isChecked;
    }
}
