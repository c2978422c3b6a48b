/*
 * Replaces the client's birthdayDialog field with a new FacebookLoginDialog and attaches a
 * FacebookEventListener bound to this runnable. It then shows the dialog through the activity's
 * fragment manager under the tag "dialog".
 */
package app.login.dialog;

/** 對話框顯示 Runnable */
class DialogShowRunnable implements Runnable {

    final AldaTiaClient presenter;

    DialogShowRunnable(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // 先清掉舊的對話框參照
        if(presenter.birthdayDialog != null) {
            presenter.birthdayDialog = null;
        }

        // 產生對話框
        presenter.birthdayDialog = FacebookLoginDialog.newInstance();
        // 設定監聽器
        presenter.birthdayDialog.setListener(new FacebookEventListener(this));

        // 顯示對話框
        presenter.birthdayDialog.show(presenter.activity.getFragmentManager(), "dialog");
    }
}
