/*
 * Tracks the selected area-code item. Its code becomes lineValue, which VerifyCodeClickListener
 * puts in front of the typed number, and its description becomes the number field's hint.
 * areaCodes and areaDescriptions must be parallel arrays that cover every position.
 */
package app.vip;

import android.view.View;
import android.widget.AdapterView;

class HintSelectListener implements AdapterView.OnItemSelectedListener {
    final VipSurveyDialog host;

    HintSelectListener(VipSurveyDialog host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.host.lineValue = this.host.areaCodes[position];
        this.host.areaEdit.setHint(this.host.areaDescriptions[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
