package app.login.dialog;

import android.os.Bundle;
import android.view.View;

/**
 * Reports success code 35 with the stored bundle after dismissing and clearing transfer state.
 */
class TransferSuccessListener implements TransferDialog.NegativeClickListener {
    	
    	final LoginPresenter presenter ;

    	final Bundle bundle ;

    	TransferSuccessListener(LoginPresenter client, Bundle bundle) {
            presenter = client ;
            this.bundle = bundle ;
        }
    	
		@Override
           public void onClick(View view) {
           	presenter.transferDialog.dismiss();
           	LoginPresenter.transferState = 0;
           	presenter.dispatchLoginResult("AldaTiaLogin", 35, "Account transfer success",bundle);
           }
   }
