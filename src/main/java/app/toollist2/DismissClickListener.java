/*
 * Click handler that dismisses the DateTimeDialogFragment it was built with; the fragment attaches
 * it to its close button.
 */
package app.toollist2;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final DateTimeDialogFragment fragment;

	DismissClickListener(DateTimeDialogFragment host) {
		fragment = host;
	}


	@Override
	public void onClick(View view) {
		fragment.dismiss();
	}
}
