/*
 * Forwards a click, with the same dialog and button index, to the host ConfirmDialog's
 * positiveListener, which is read at click time.
 */
package app.toollist2;

import android.content.DialogInterface;

class FirstButtonClickListener implements DialogInterface.OnClickListener {

  final ConfirmDialog dialog;

  FirstButtonClickListener(ConfirmDialog host)
  {
	dialog = host;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialog.positiveListener.onClick(dialogInterface, i);
  }
}
