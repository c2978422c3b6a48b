/*
 * Runnable that asks the client behind a BindingResultListener to show the bind-switch dialog with
 * arguments 6 and 0.
 */
package app.login.dialog;

class SwitchBindRunnable implements Runnable{
    final BindingResultListener owner;

    SwitchBindRunnable(BindingResultListener bindingResultListener) {
        owner = bindingResultListener;
    }
    @Override
    public void run() {
        owner.owner.showBindSwitchDialog(6, 0);
    }
}
