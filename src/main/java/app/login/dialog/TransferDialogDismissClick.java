package app.login.dialog;

import android.view.View;

/**
 * Dismiss path: resets the shared transfer state and reports -35.
 */
class TransferDialogDismissClick implements TransferDialog.SecondaryClickListener {
		
	   final LoginPresenter presenter;
	    
	   TransferDialogDismissClick(LoginPresenter client){
			
	    	presenter = client ;
			
		}
    	
	    @Override
        public void onClick(View view) {
        	presenter.transferDialog.dismiss();
        	LoginPresenter.transferState = 0;
        	presenter.dispatchLoginResult("AldaTiaLogin", -35, "AccountTransferDialogClose", null);
        }   	
    	
}
