/*
 * Records the age choice from a spinner. The position drives ColoredSpinnerAdapter's highlight,
 * and the mapped ageIds entry is the value SubmitClickListener sends.
 */
package app.vip;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DropdownSelectListener implements AdapterView.OnItemSelectedListener {
    final VipSurveyDialog host;

    DropdownSelectListener(VipSurveyDialog host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.host.selectedAgeIndex = position;
        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
        // ageIds needs an entry for every spinner position, or this line throws
        // ArrayIndexOutOfBoundsException.
        this.host.ageSelected = this.host.ageIds[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
