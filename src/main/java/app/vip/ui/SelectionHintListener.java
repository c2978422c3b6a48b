/*
 * Keeps the panel's chosen area code and input hint in step with the selected spinner row, reading
 * the same position from two parallel arrays.
 */
package app.vip.ui;

import android.view.View;
import android.widget.AdapterView;

class SelectionHintListener implements AdapterView.OnItemSelectedListener {
    final VipPanel page;

    SelectionHintListener(VipPanel page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        page.emptyText3 = page.areaCodes[position];
        page.inputField.setHint(page.areaDescriptions[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
