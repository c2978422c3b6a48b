/*
 * Runs after a failed switch request. It clears isSwitching, then shows bind/switch dialog 10 with
 * the result code as the index.
 */
package app.login.dialog;

class SwitchFailRunnable implements Runnable {
    SwitchFailRunnable(BindingResultListener listener, int index) {
        this.outer = listener;
        this.index = index;
    }

    @Override
    public void run() {
        this.outer.owner.isSwitching = false;
        this.outer.owner.showBindSwitchDialog(10, this.index);
    }

    final BindingResultListener outer;
    final int index;
}
