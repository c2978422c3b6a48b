/*
 * Closes the fifth layer of ToolListFragment when its close control is clicked. It detaches and
 * empties that layer and its submit layer, then returns the fragment to layer 4.
 */
package app.announcement.ui;

import android.view.View;

class ClearVipLayerClickListener implements View.OnClickListener {
    final ToolListFragment owner;

    ClearVipLayerClickListener(ToolListFragment toolListFragment) {
        this.owner = toolListFragment;
    }

    @Override
    public void onClick(View view) {
        // The image selection is dropped even when no layer 5 exists.
        this.owner.selectedImages = null;
        if (this.owner.layer5 != null) {
            this.owner.rootLayout.removeView(this.owner.layer5);
            if (this.owner.layer5 != null) {
                this.owner.layer5.removeAllViews();
                this.owner.layer5 = null;
            }
            if (this.owner.submitLayer != null) {
                this.owner.submitLayer.removeAllViews();
                this.owner.submitLayer = null;
            }
            // Only reached when layer 5 existed, so a click with no open layer leaves currentLayer
            // unchanged.
            this.owner.currentLayer = 4;
        }
    }
}
