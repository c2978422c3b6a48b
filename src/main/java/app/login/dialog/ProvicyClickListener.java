/*
 * Privacy dialog action handler that posts a ProvicyToastTask to the activity's UI thread, so the
 * toast is shown from there.
 */
package app.login.dialog;

import android.view.View;
import app.dialog.PrivacyDialog;

class ProvicyClickListener implements PrivacyDialog.OnActionListener {
	
	final AldaTiaClient presenter;
    	
    ProvicyClickListener(AldaTiaClient client) {
    	presenter = client;
    }  
    	
	@Override
	public void onClick(View view) {
		
		presenter.activity.runOnUiThread(new ProvicyToastTask(this));
		
	}

}
