/*
 * Attached to the left-hand button of two-button dialogs (types 2 and 10). It forwards the click
 * to positiveListener when one is set.
 */
package app.login.dialog;

import android.view.View;

class RightButtonClick implements View.OnClickListener {
	
   		final TransferDialog dialog ;

   		RightButtonClick(TransferDialog dialog){
			this.dialog = dialog ;
		}
   	
		@Override
        public void onClick(View v) {

        	if(dialog.positiveListener != null){
        		dialog.positiveListener.onClick(v);
        	}
           
        }

   }
