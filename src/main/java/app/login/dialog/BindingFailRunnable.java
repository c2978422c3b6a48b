/*
 * Runs after a failed binding request and shows bind/switch dialog 7, passing the failing result
 * code as the index.
 */
package app.login.dialog;

class BindingFailRunnable implements Runnable {
    BindingFailRunnable(BindingResultListener listener, int index) {
        this.outer = listener;
        this.index = index;
    }

    @Override
    public void run() {
        this.outer.owner.showBindSwitchDialog(7, this.index);
    }

    final BindingResultListener outer;
    final int index;
}
