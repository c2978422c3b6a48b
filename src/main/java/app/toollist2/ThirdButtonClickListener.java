/*
 * Forwards a click, with the same dialog and button index, to the host ConfirmDialog's
 * neutralListener, which is read at click time.
 */
package app.toollist2;

import android.content.DialogInterface;

class ThirdButtonClickListener  implements DialogInterface.OnClickListener{

  final ConfirmDialog dialog;

  ThirdButtonClickListener(ConfirmDialog host)
  {
	dialog = host;
  }
  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialog.neutralListener.onClick(dialogInterface, i);
  }
}
