/*
 * Records the area spinner choice on BindPage. It stores the position in selectedIndex, which
 * ColoredSpinnerAdapter uses to pick the black drop-down row, and copies the matching areas entry
 * into area.
 */
package app.vip.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SpinnerSelectListener2 implements AdapterView.OnItemSelectedListener {
    final /* synthetic */ BindPage form;

    SpinnerSelectListener2(BindPage form) {
        this.form = form;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.form.selectedIndex = position;
        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
        // The position indexes areas directly, so areas must match the adapter's items in order
        // and count.
        this.form.area = this.form.areas[position];
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
