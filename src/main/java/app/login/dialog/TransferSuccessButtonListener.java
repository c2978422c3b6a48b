/*
 * Secondary-slot handler for a completed transfer. It dismisses the transfer dialog and resets
 * static transferState to 0, then reports login result 35, "Account transfer success", with the
 * bundle given at construction.
 */
package app.login.dialog;

import android.os.Bundle;
import android.view.View;

class TransferSuccessButtonListener implements TransferDialog.SecondaryClickListener {
    	
    	final AldaTiaClient presenter ;

    	final Bundle bundle ;

    	TransferSuccessButtonListener(AldaTiaClient client, Bundle bundle) {
            presenter = client ;
            this.bundle = bundle ;
        }
    	
    	@Override
    public void onClick(View view) {
    	presenter.transferDialog.dismiss();
    	AldaTiaClient.transferState = 0;
    	presenter.dispatchLoginResult("AldaTiaLogin", 35, "Account transfer success",bundle);
    }

   }
