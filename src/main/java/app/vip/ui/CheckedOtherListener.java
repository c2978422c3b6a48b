package app.vip.ui;

import android.widget.CompoundButton;

class CheckedOtherListener implements CompoundButton.OnCheckedChangeListener {
    final BindPage page;

    CheckedOtherListener(BindPage page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        if (isChecked) {
            page.bindCheckBox.setChecked(false);
            page.otherChecked = true;
            page.bindChecked = false;
            page.bindType = 0;
        } else {
            page.otherChecked = false;
        }
    }
}
