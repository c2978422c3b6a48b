/*
 * Shows bind/switch dialog 9 after a failed open-id query, using the query's result code as the
 * index.
 */
package app.login.dialog;

class QueryFailRunnable implements Runnable {
    QueryFailRunnable(BindingResultListener listener, int index) {
        this.outer = listener;
        this.index = index;
    }

    @Override
    public void run() {
        this.outer.owner.showBindSwitchDialog(9, this.index);
    }

    final BindingResultListener outer;
    final int index;
}
