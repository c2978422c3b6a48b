package app.vip.ui;

import android.widget.CompoundButton;

class CheckedBindListener implements CompoundButton.OnCheckedChangeListener {
    final BindPage page;

    CheckedBindListener(BindPage page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        if (isChecked) {
            page.otherCheckBox.setChecked(false);
            page.bindChecked = true;
            page.otherChecked = false;
            page.bindType = 1;
        } else {
            page.bindChecked = false;
        }
    }
}
