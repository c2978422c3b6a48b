/*
 * Spinner adapter that colours dropdown rows grey, except the row at the host's selectedAgeIndex,
 * which is black. The closed spinner text is always black. DropdownSelectListener updates
 * selectedAgeIndex, so the highlight follows the last selection.
 */
package app.vip;

import android.graphics.Color;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ColoredSpinnerAdapter extends ArrayAdapter {
    final VipSurveyDialog host;

    ColoredSpinnerAdapter(VipSurveyDialog host, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.host = host;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The cast requires the row layout passed as resource to have a TextView root; otherwise
        // it throws ClassCastException.
        TextView text = (TextView) view;
        // Grey is set first on every call because a recycled convertView may still carry black
        // from an earlier row.
        text.setTextColor(Color.GRAY);
        if (position == host.selectedAgeIndex) {
            text.setTextColor(Color.BLACK);
        }
        return text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView text = (TextView) view;
        text.setTextColor(Color.BLACK);
        return text;
    }
}
