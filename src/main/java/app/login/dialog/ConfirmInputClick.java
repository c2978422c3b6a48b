/*
 * Sends the type 3 input dialog's text to its InputConfirmListener when the confirm button is
 * clicked.
 */
package app.login.dialog;

import android.view.View;

class ConfirmInputClick implements View.OnClickListener {

    	final TransferDialog dialog;
    	
    	ConfirmInputClick(TransferDialog dialog){
			this.dialog = dialog ;
		}
    	
		@Override
            public void onClick(View view) {
				
               // Nothing happens until InputLengthWatcher has set inputValid, that is, while the
               // field holds fewer than 12 characters.
               if(dialog.inputConfirmListener != null && dialog.inputValid){
            	   
            	   dialog.inputConfirmListener.onConfirm(view, dialog.inputField.getText().toString());
            	   
               }
            }
     }
