/*
 * Click handler that TransferDialog attaches to the right-hand button in types 2 and 10. It
 * forwards to retryListener and does nothing when that slot is null.
 */
package app.login.dialog;

import android.view.View;

class ExtraButtonClick implements View.OnClickListener {
    	
		final TransferDialog dialog ;

		ExtraButtonClick(TransferDialog dialog){
			this.dialog = dialog ;
		}
    	
		@Override
            public void onClick(View v) {
            	if(dialog.retryListener != null){
            		dialog.retryListener.onClick(v);
            	}    	
            }

	}
