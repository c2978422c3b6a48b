package app.login.dialog;

import android.view.View;

/**
 * Dismiss path for the transfer dialog: resets static state and reports -35.
 */
class TransferDialogDismissListener implements TransferDialog.NegativeClickListener {
		
		final LoginPresenter presenter;
		   
   		TransferDialogDismissListener(LoginPresenter client){
   			presenter = client ;
   		}
    	
		@Override
             public void onClick(View view) {
             	presenter.transferDialog.dismiss();
             	LoginPresenter.transferState = 0;
             	presenter.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
             }
     }
