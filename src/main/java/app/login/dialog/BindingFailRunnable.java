package app.login.dialog;

class BindingFailRunnable implements Runnable {
    BindingFailRunnable(BindingResultListener listener, int i) {
        this.outer = listener;
        this.index = i;
    }

    @Override
    public void run() {
        this.outer.owner.showBindSwitchDialog(7, this.index);
    }

    final BindingResultListener outer;
    final int index;
}
