/*
 * Works like the male listener, for the female box. Checking it unchecks male and sets gender to
 * 0. Unchecking it clears only femaleChecked and keeps the last gender value.
 */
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
            page.maleCheckBox.setChecked(false);
            page.femaleChecked = true;
            page.maleChecked = false;
            page.gender = 0;
        } else {
            page.femaleChecked = false;
        }
    }
}
