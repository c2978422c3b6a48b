/*
 * Forwards a click, with the same dialog and button index, to the host ConfirmDialog's
 * negativeListener, which is read at click time.
 */
package app.toollist2;

import android.content.DialogInterface;

class SecondButtonClickListener implements DialogInterface.OnClickListener {

  final ConfirmDialog dialog;

  SecondButtonClickListener(ConfirmDialog host)
  {
	dialog = host;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialog.negativeListener.onClick(dialogInterface, i);
  }
}
