/*
 * Retry handler that dismisses and nulls the client's loginDialog. It then calls signOut before
 * signInSilently, so the new silent attempt follows the sign-out.
 */
package app.login.dialog;

import android.view.View;

class RetryDialogClick implements TransferDialog.RetryListener {

	final AldaTiaClient presenter;

	RetryDialogClick(AldaTiaClient client){
		presenter  = client ;
	}
	
	@Override
	public void onClick(View v) {
		
    	presenter.loginDialog.dismiss();
    	presenter.loginDialog = null;
    	
        presenter.signOut();
        presenter.signInSilently();
	}

}
