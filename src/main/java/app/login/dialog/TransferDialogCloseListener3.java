/*
 * Negative-slot handler with the same steps as the close handlers. It dismisses the transfer
 * dialog, resets static transferState to 0 and reports login result -35,
 * AccountTransferDialogClose.
 */
package app.login.dialog;

import android.view.View;

class TransferDialogCloseListener3 implements TransferDialog.NegativeClickListener {
    	
    	final AldaTiaClient presenter;
    	    	
    	TransferDialogCloseListener3(AldaTiaClient client) {
			presenter = client;
		}
    	
		@Override
            public void onClick(View view) {
            	presenter.transferDialog.dismiss();
            	AldaTiaClient.transferState = 0;
            	presenter.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
            }
    }
