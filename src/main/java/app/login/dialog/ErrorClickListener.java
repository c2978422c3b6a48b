package app.login.dialog;

import android.view.View;
import app.dialog.MembershipDialog;

/**
 * Posts the error toast onto the UI thread.
 */
class ErrorClickListener implements MembershipDialog.OnRightListener {
	
	final LoginPresenter presenter;
	   
	ErrorClickListener(LoginPresenter client){
			
	    presenter = client ;
			
	}
    	
	@Override
    public void onClick(View v) {

        presenter.activity.runOnUiThread(new ErrorToastTask(this));
        
	}
}
