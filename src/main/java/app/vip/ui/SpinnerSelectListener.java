/*
 * Tracks the chosen area. The selected position indexes both areaCodes and areaHints, so both
 * arrays must line up with the spinner's entries. VerifyCodeClickListener later puts the stored
 * prefix in front of the phone number.
 */
package app.vip.ui;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final BindPage page;

    SpinnerSelectListener(BindPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        page.areaPrefix = page.areaCodes[position];
        page.phoneInput.setHint(page.areaHints[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
