/*
 * Colors the rows of the BindPage area spinner. The closed spinner always shows black text. In the
 * drop-down list, rows are gray and only the row at the page's selectedIndex is black.
 */
package app.vip.ui;

import android.graphics.Color;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ColoredSpinnerAdapter extends ArrayAdapter {
    final /* synthetic */ BindPage form;

    ColoredSpinnerAdapter(BindPage form, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.form = form;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getDropDownView(position, convertView, parent);
        // Gray is set first because a reused row view may still be black from an earlier position.
        row.setTextColor(Color.GRAY);
        if (position == this.form.selectedIndex) {
            row.setTextColor(Color.BLACK);
        }
        return row;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTextColor(Color.BLACK);
        return row;
    }
}
