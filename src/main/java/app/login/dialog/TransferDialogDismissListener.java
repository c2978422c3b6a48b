/*
 * Negative-slot handler that dismisses the client's transfer dialog, resets static transferState
 * to 0 and reports login result -35 with the message AccountTransferDialogClose.
 */
package app.login.dialog;

import android.view.View;

class TransferDialogDismissListener implements TransferDialog.NegativeClickListener {
		
		final AldaTiaClient presenter;
		   
   		TransferDialogDismissListener(AldaTiaClient client){
   			presenter = client ;
   		}
    	
		@Override
             public void onClick(View view) {
             	presenter.transferDialog.dismiss();
             	AldaTiaClient.transferState = 0;
             	presenter.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
             }
     }
