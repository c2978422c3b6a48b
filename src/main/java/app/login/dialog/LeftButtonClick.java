/*
 * Attached to the single button of types 1, -1, -2 and 9. It forwards the click to
 * negativeListener when one is set.
 */
package app.login.dialog;

import android.view.View;

class LeftButtonClick implements View.OnClickListener {
		
		final TransferDialog dialog ;

		LeftButtonClick(TransferDialog dialog){
			this.dialog = dialog ;
		}
    	
		@Override
	     public void onClick(View v) {

			if(dialog.negativeListener != null){
				dialog.negativeListener.onClick(v);
			}
	        
	     }

	}
