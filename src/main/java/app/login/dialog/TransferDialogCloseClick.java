/*
 * Secondary-slot handler that dismisses the client's transfer dialog and resets the shared static
 * transferState to 0. It then reports login result -35 with the message
 * AccountTransferDialogClose.
 */
package app.login.dialog;

import android.view.View;

class TransferDialogCloseClick implements TransferDialog.SecondaryClickListener {
   
		final AldaTiaClient presenter ;
		
   		TransferDialogCloseClick(AldaTiaClient client){
   			this.presenter = client ;
   		}
    	
		@Override
            public void onClick(View view) {
            	presenter.transferDialog.dismiss();
            	AldaTiaClient.transferState = 0;
            	presenter.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
            }
    }
