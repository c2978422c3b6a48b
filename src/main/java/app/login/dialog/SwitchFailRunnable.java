package app.login.dialog;

class SwitchFailRunnable implements Runnable {
    SwitchFailRunnable(BindingResultListener listener, int i) {
        this.outer = listener;
        this.index = i;
    }

    @Override
    public void run() {
        this.outer.owner.isSwitching = false;
        this.outer.owner.showBindSwitchDialog(10, this.index);
    }

    final BindingResultListener outer;
    final int index;
}
