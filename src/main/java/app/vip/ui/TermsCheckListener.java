package app.vip.ui;

import android.widget.CompoundButton;

class TermsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final /* synthetic */ VipPanel form;

    TermsCheckListener(VipPanel form) {
        this.form = form;
    }

    /**
     * Mirrors the checkbox into termsChecked, which BindPhoneClickListener2 requires to be true before
     * it binds.
     */
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        this.form.termsChecked = isChecked;
    }
}
