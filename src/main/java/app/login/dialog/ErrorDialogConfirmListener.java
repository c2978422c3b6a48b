/*
 * Negative-button handler for the login dialog. It dismisses the client's loginDialog and nulls
 * the field, then reports login result -1 under AldaTiaLogin with the message given at
 * construction.
 */
package app.login.dialog;

import android.view.View;

class ErrorDialogConfirmListener implements TransferDialog.NegativeClickListener {
    	
    	final AldaTiaClient presenter ;

    	final String message ;
    	
    	ErrorDialogConfirmListener(AldaTiaClient client, String message){
			
    		presenter = client ;
    		this.message = message ;
			
		}
    	
		@Override
        public void onClick(View view) {
        	presenter.loginDialog.dismiss();
        	presenter.loginDialog = null ;
        	presenter.dispatchLoginResult("AldaTiaLogin", -1,message,null);
            }
    }
