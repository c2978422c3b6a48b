/*
 * Keeps the male and female checkboxes exclusive. Checking male unchecks female, which also runs
 * the female listener's else branch, and sets gender to 1. Unchecking male clears only its flag
 * and leaves gender as it was.
 */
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
            page.femaleCheckBox.setChecked(false);
            page.maleChecked = true;
            page.femaleChecked = false;
            page.gender = 1;
        } else {
            page.maleChecked = false;
        }
    }
}
