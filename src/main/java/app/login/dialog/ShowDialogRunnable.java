/*
 * Creates a new bind/switch dialog on the client with size arguments 300 and 200, then shows it as
 * type 1 if either local binding check returns 1, otherwise type 11.
 */
package app.login.dialog;

class ShowDialogRunnable implements Runnable{
    final AldaTiaClient owner;

    ShowDialogRunnable(AldaTiaClient owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
        owner.bindSwitchDialog = new TransferDialog(owner.activity, 300, 200, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        int type;
        
        if(owner.checkGoogleBindingLocal("GooglePlay") == 1  || owner.checkGoogleBindingLocal("FB") == 1) {
            type = 1;
        } else {
            type = 11;
        }

        owner.showBindSwitchDialog(type, 0);
        owner.bindSwitchDialog.show();

    }
	
	
	
}
