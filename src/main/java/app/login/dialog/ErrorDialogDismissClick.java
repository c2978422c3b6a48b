/*
 * Takes the same steps as ErrorDialogConfirmListener but fills the SecondaryClickListener slot. It
 * dismisses and nulls the client's loginDialog, then reports login result -1 with the stored
 * message.
 */
package app.login.dialog;

import android.view.View;

class ErrorDialogDismissClick implements TransferDialog.SecondaryClickListener {
    	
    	final AldaTiaClient presenter ;

    	final String message ;
    	
    	ErrorDialogDismissClick(AldaTiaClient client, String message){
			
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
