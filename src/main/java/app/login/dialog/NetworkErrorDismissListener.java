/*
 * Secondary-button handler of the network error dialog. It closes the dialog and queues a
 * DelayedRetryRunnable on the UI thread to recheck the network.
 */
package app.login.dialog;

import android.view.View;

class NetworkErrorDismissListener implements TransferDialog.SecondaryClickListener
{
	final NetworkErrorDialogRunnable owner;

	NetworkErrorDismissListener(NetworkErrorDialogRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.owner.loadingDialog.dismiss();
		final Runnable r = new DelayedRetryRunnable(this);
		owner.owner.activity.runOnUiThread(r);
	}
}
