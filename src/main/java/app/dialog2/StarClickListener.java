/*
 * Star-option click handler: reads the clicked option's index from the view tag, marks that option
 * with drawables[0] and the rest with drawables[1], records the selection and enables the styled
 * submit button.
 */
package app.dialog2;

import android.app.Activity;
import android.util.Log;
import android.view.View;

class StarClickListener implements View.OnClickListener {
    final FiveStarRateDialog dialog;
    final Activity activity;
    final int[] drawables;

    StarClickListener(FiveStarRateDialog dialog, Activity activity, int[] drawables) {
        this.dialog = dialog;
        this.activity = activity;
        this.drawables = drawables;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold an Integer; an index outside the option list highlights nothing and
        // leaves the selection unchanged.
        int index = (Integer)view.getTag();
        Log.d(FiveStarRateDialog.logTag, "index = " + index);

        // E.g. index 2 of five options: option 2 gets drawables[0], options 0, 1, 3 and 4 get
        // drawables[1].
        for(int i = 0; i < this.dialog.optionImages.size(); ++i) {
            if (i == index) {
                Log.d(FiveStarRateDialog.logTag, "i = " + i);
                this.dialog.optionImages.get(i).setImageDrawable(this.activity.getResources().getDrawable(this.drawables[0]));
                this.dialog.selectedOption = i;
                if (this.dialog.selectedOption != -1) {
                    this.dialog.submitButton.setEnabled(true);
                    this.dialog.submitButton.setBackgroundResource(FiveStarRateDialog.getDrawableId(this.dialog.activity, this.dialog.resourceNames.get(this.dialog.submitKey)));
                }
            } else {
                Log.d(FiveStarRateDialog.logTag, "i = " + i);
                this.dialog.optionImages.get(i).setImageDrawable(this.activity.getResources().getDrawable(this.drawables[1]));
            }
        }

    }
}
