/*
 * Shows a network error warning in the client's loadingDialog and creates that dialog only if it
 * is missing. Each of its two buttons closes it and rechecks the network one second later.
 */
package app.login.dialog;

import android.view.Gravity;

import app.dialog.ResourceUtils;

class NetworkErrorDialogRunnable implements Runnable
{
	final AldaTiaClient owner;

	NetworkErrorDialogRunnable(AldaTiaClient owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		int width = 0;
		int height = 0;
		final int paddingWidth = 300;
		final int paddingHeight = 150;

		// If a loadingDialog already exists it is reused, and its size, texts and listeners are
		// overwritten below.
		if(owner.loadingDialog == null)
		{
			owner.loadingDialog = new TransferDialog(owner.activity, paddingWidth, paddingHeight, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		}
		// Size is fixed at 300 by 150, the same values used to create the dialog.
		width = paddingWidth;
		height = paddingHeight;
		owner.loadingDialog.setSize(width, height);
		owner.loadingDialog.setTextGravity(Gravity.CENTER);
		owner.loadingDialog.applyType(1);
		owner.loadingDialog.setTitleText(ResourceUtils.getStringValue(owner.activity, "warning"));
		owner.loadingDialog.setMessageText(ResourceUtils.getStringValue(owner.activity,"network_error"));
		owner.loadingDialog.setSecondaryListener(new NetworkErrorDismissListener(this));
		owner.loadingDialog.setNegativeListener(new NetworkErrorRetryListener(this));
		owner.loadingDialog.show();
	}
}
