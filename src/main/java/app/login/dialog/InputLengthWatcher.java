/*
 * Text watcher on the type 3 input field that keeps the confirm button's background and the
 * dialog's inputValid flag in step with the text length. Only onTextChanged does any work.
 */
package app.login.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import app.dialog.ResourceUtils;

class InputLengthWatcher implements TextWatcher {
    	
    	final TransferDialog dialog ;
    	
    	InputLengthWatcher(TransferDialog dialog){ 
			this.dialog = dialog ;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 监听单个变化
			int length = dialog.inputField.getText().length() ;
			
			// The field's LengthFilter caps input at 12, so 12 means full. Typing the 12th
			// character switches to confirmRes and sets inputValid; deleting one character drops
			// back to confirm2Res and false.
			if(length == 12){
				
				dialog.inputConfirmButton.setBackgroundResource(ResourceUtils.getDrawableId(dialog.activity,dialog.confirmRes));
				dialog.inputValid = true ;
				
			}else{
				
				dialog.inputConfirmButton.setBackgroundResource(ResourceUtils.getDrawableId(dialog.activity,dialog.confirm2Res));
				dialog.inputValid = false ;
				
			}
			
		}

    }
