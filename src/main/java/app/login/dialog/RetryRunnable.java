/*
 * Shows bind/switch dialog 4 with index 0. It is queued when a request that is neither query type
 * returns code 2.
 */
package app.login.dialog;

class RetryRunnable implements Runnable {
    RetryRunnable(BindingResultListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.owner.showBindSwitchDialog(4, 0);
    }

    final BindingResultListener outer;
}
