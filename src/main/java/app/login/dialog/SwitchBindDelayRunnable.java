/*
 * Runnable that asks the client behind a BindingResultListener to show the bind-switch dialog with
 * arguments 4 and 0.
 */
package app.login.dialog;

class SwitchBindDelayRunnable implements Runnable{
    final BindingResultListener owner;

    SwitchBindDelayRunnable(BindingResultListener bindingResultListener) {
        owner = bindingResultListener;
    }
    @Override
    public void run() {
        owner.owner.showBindSwitchDialog(4, 0);
    }
}
