/*
 * Builds the maintenance dialog and stores it in the client's startupDialog field, where the close
 * listener later finds it. It sizes the button from helmetWidth and layoutMode, passes helmetWidth
 * and helmetHeight as the screen size, fills in the title and message, and shows the dialog.
 */
package app.login.dialog;

import android.util.Log;

import app.dialog.ResourceUtils;

class MaintainDialogRunnable implements Runnable
{
	final AldaTiaClient owner;
	final String title;
	final String message;

	MaintainDialogRunnable(AldaTiaClient owner, String title, String message)
	{
		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run()
	{
		final int paddingWidth = 300;
		final int paddingHeight = 200;
		String dialogTitle = title;
		
		int dialogStyle = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
		
		Log.d("NPGameLog", "showMaintainCustomDialog");

		owner.startupDialog = new TransferDialog2(owner.activity, paddingWidth, paddingHeight, dialogStyle);

        // An empty title is replaced with the maintain_dialog_title string.
        if(dialogTitle.compareTo("") == 0)
        {
        	dialogTitle = ResourceUtils.getStringValue(owner.activity, "maintain_dialog_title");
        }
        
        
        int buttonWidth = 0;
        int buttonHeight = 0;
        // With helmetWidth 1080, mode 0 gives a button of 720 by 77 and mode 1 gives 864 by 104,
        // since integer division truncates. Any other mode uses a fixed 100 by 50.
        if(owner.layoutMode == 0)
        {
        	buttonWidth =owner.helmetWidth * 8 / 12;
        	buttonHeight = owner.helmetWidth * 3 / 42;
        }
        else if(owner.layoutMode == 1)
        {
        	buttonWidth =owner.helmetWidth * 4 / 5;
        	buttonHeight = owner.helmetWidth * 3 / 31;
        }
        else
        {
        	buttonWidth = 100;
        	buttonHeight = 50;
        }
        
		Log.d("NPGameLog", "1width = " + owner.helmetWidth);
		Log.d("NPGameLog", "height = " + owner.helmetHeight);
		owner.startupDialog.setScreenSize(owner.helmetWidth, owner.helmetHeight);
		owner.startupDialog.setButtonSize(buttonWidth, buttonHeight);
		owner.startupDialog.setLayoutMode(owner.layoutMode);
		
		owner.startupDialog.show(5);
		owner.startupDialog.setTitle(dialogTitle);
		
		owner.startupDialog.setMessage(message);
		
		// The title, message and close listener are set between the call to show(5) and the final
		// show().
		owner.startupDialog.setClickListener(new MaintainDialogCloseListener(this));
		owner.startupDialog.show();
	}
}
