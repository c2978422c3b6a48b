/*
 * On click it calls createLayer(7) and then tears down each of layer4, layer5 and layer6 that
 * exists. Each one is removed from rootLayout, emptied and set to null, together with its paired
 * question, submit or result layer.
 */
package app.announcement.ui;

import android.view.View;

class ClearViewsListener implements View.OnClickListener {
	final ToolListFragment activity;

	ClearViewsListener(ToolListFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.createLayer(7);

		// The paired inner layer is cleared only when its outer layer was present. Because both
		// are nulled, a second click finds the checks false and skips them.
		if (activity.layer4 != null) {
			activity.rootLayout.removeView(activity.layer4);

			if (activity.layer4 != null) {
				activity.layer4.removeAllViews();
				activity.layer4 = null;
			}

			if (activity.questionLayer != null) {
				activity.questionLayer.removeAllViews();
				activity.questionLayer = null;
			}
		}

		if (activity.layer5 != null) {
			activity.rootLayout.removeView(activity.layer5);

			if (activity.layer5 != null) {
				activity.layer5.removeAllViews();
				activity.layer5 = null;
			}

			if (activity.submitLayer != null) {
				activity.submitLayer.removeAllViews();
				activity.submitLayer = null;
			}
		}

		if (activity.layer6 != null) {
			activity.rootLayout.removeView(activity.layer6);

			if (activity.layer6 != null) {
				activity.layer6.removeAllViews();
				activity.layer6 = null;
			}

			if (activity.resultLayer != null)
			{
				activity.resultLayer.removeAllViews();
				activity.resultLayer = null;
			}
		}
	}
}
