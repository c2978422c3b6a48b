/*
 * Shows a fixed error toast for the long duration on the activity of the handler's client.
 */
package app.login.dialog;

import android.widget.Toast;

class UnexpectedErrorToastRunnableB implements Runnable
{
	final BindingResultHandler owner;

	UnexpectedErrorToastRunnableB(BindingResultHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		Toast.makeText(owner.owner.activity, "不可預期錯誤", Toast.LENGTH_LONG).show();
	}
}
