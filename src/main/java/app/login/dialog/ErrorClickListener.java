/*
 * Handles the membership dialog's right-side click by posting an ErrorToastTask to the activity's
 * UI thread, where the toast is shown.
 */
package app.login.dialog;

import android.view.View;
import app.dialog.MembershipDialog;

class ErrorClickListener implements MembershipDialog.OnRightListener {
	
	final AldaTiaClient presenter;
	   
	ErrorClickListener(AldaTiaClient client){
			
	    presenter = client ;
			
	}
    	
	@Override
    public void onClick(View v) {

        presenter.activity.runOnUiThread(new ErrorToastTask(this));
        
	}
}
