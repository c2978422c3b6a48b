/*
 * Runnable that calls fullScroll on the fragment's imageScrollView with direction code 66.
 */
package app.announcement.ui;

class ScrollToBottomTask implements Runnable {
    final ToolListFragment fragment;

    ScrollToBottomTask(ToolListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.imageScrollView.fullScroll(66);
    }
}
