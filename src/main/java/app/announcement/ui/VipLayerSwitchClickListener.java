/*
 * Steps BoardFragment back one layer when its back or close control is clicked. From layer 2 it
 * drops the second list and restores the first-page items. From layer 3 it drops the detail view
 * and web view and returns to whichever list layer contentMode names.
 */
package app.announcement.ui;

import android.util.Log;
import android.view.View;

class VipLayerSwitchClickListener implements View.OnClickListener {
    final BoardFragment owner;

    VipLayerSwitchClickListener(BoardFragment boardFragment) {
        this.owner = boardFragment;
    }

    @Override
    public void onClick(View view) {
        // Layers other than 2 and 3 fall through both branches and nothing changes.
        if (this.owner.boardLayer == 2) {
            // Re-enables taps on the first list, which stay blocked while layer 2 covers it.
            this.owner.listView1.setChildClickable(true);
            if (this.owner.layer2 != null) {
                // The layer is removed from rootLayer first, then emptied and nulled, together
                // with its container and refresh layout, so no view stays reachable.
                this.owner.rootLayer.removeView(this.owner.layer2);
                if (this.owner.layer2 != null) {
                    this.owner.layer2.removeAllViews();
                    this.owner.layer2 = null;
                }
                if (this.owner.layer2Container != null) {
                    this.owner.layer2Container.removeAllViews();
                    this.owner.layer2Container = null;
                }
                if (this.owner.refreshLayout2 != null) {
                    this.owner.refreshLayout2.removeAllViews();
                    this.owner.refreshLayout2 = null;
                }
            }
            BoardFragment boardFragment = this.owner;
            // Points currentItems back at the main-page list, so later item taps resolve against
            // layer 1 data.
            boardFragment.currentItems = boardFragment.boardItems;
            this.owner.boardLayer = 1;
        } else if (this.owner.boardLayer == 3) {
            // contentMode records which list opened the detail layer, so only that list is
            // unblocked.
            if (this.owner.contentMode == 1) {
                this.owner.listView1.setChildClickable(true);
            } else if (this.owner.contentMode == 2) {
                this.owner.listView2.setChildClickable(true);
            }
            if (this.owner.layer3 != null) {
                this.owner.rootLayer.removeView(this.owner.layer3);
                if (this.owner.layer3 != null) {
                    this.owner.layer3.removeAllViews();
                    this.owner.layer3 = null;
                }
                if (this.owner.layer3Container != null) {
                    this.owner.layer3Container.removeAllViews();
                    this.owner.layer3Container = null;
                }
                if (this.owner.webView != null) {
                    try {
                        // onPause is called through reflection on the web view before the
                        // reference is dropped. Any failure is only logged, and the reference is
                        // still cleared.
                        Class.forName("android.webkit.WebView").getMethod("onPause", new Class[0]).invoke(this.owner.webView, new Object[0]);
                    } catch (Exception e) {
                        Log.i(this.owner.logTag, e.toString());
                    }
                    this.owner.webView = null;
                }
            }
            BoardFragment boardFragment2 = this.owner;
            // Returns to the list layer the detail was opened from, for example contentMode 2
            // gives boardLayer 2.
            boardFragment2.boardLayer = boardFragment2.contentMode;
        }
    }
}
