/*
 * Secondary-slot handler that dismisses the transfer dialog, sets static transferState back to 0
 * and reports login result -35 with AccountTransferDialogClose.
 */
package app.login.dialog;

import android.view.View;

class TransferDialogDismissClick implements TransferDialog.SecondaryClickListener {
		
	   final AldaTiaClient presenter;
	    
	   TransferDialogDismissClick(AldaTiaClient client){
			
	    	presenter = client ;
			
		}
    	
	    @Override
        public void onClick(View view) {
        	presenter.transferDialog.dismiss();
        	AldaTiaClient.transferState = 0;
        	presenter.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
        }   	
    	
}
