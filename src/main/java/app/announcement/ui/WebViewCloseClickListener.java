/*
 * Close-button handler that unwinds ToolListFragment's stacked layers according to currentLayer.
 * Layers 3 and 7 drop the web layer and its web view, 4 drops the question layer, 5 steps back to
 * 4, and 6 clears layers 4, 5 and 6 together. Cases 3, 4, 6 and 7 unlock the question list and end
 * with currentLayer set to 1. Cases 3, 4 and 7 instead return early, leaving currentLayer
 * unchanged, if their layer view is already null.
 */
package app.announcement.ui;

import android.util.Log;
import android.view.View;

class WebViewCloseClickListener implements View.OnClickListener {

    final ToolListFragment fragment;

    WebViewCloseClickListener(ToolListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Selected images are cleared on every close, even when currentLayer matches no case.
        fragment.selectedImages = null;
        if (fragment.currentLayer == 3 || fragment.currentLayer == 7) {
            fragment.questionListLayout.setChildClickable(true);
            // A null layer3 means there is nothing to remove, so the method returns with
            // currentLayer unchanged.
            if (fragment.layer3 == null) return;
            fragment.rootLayout.removeView(fragment.layer3);
            if (fragment.layer3 != null) {
                fragment.layer3.removeAllViews();
                fragment.layer3 = null;
            }

            if (fragment.webContainer != null) {
                fragment.webContainer.removeAllViews();
                fragment.webContainer = null;
            }
            if (fragment.webView != null) {
                // pause the web view through reflection
                try {
                    // WebView.onPause is looked up and invoked by reflection. Any failure is only
                    // logged at info level, and the reference is still dropped.
                    Class.forName("android.webkit.WebView")
                            .getMethod("onPause").invoke(fragment.webView);
                } catch (Exception e) {
                    Log.i(fragment.TAG, e.toString());
                }

                fragment.webView = null;
            }

        } else if (fragment.currentLayer == 4) {
            fragment.questionListLayout.setChildClickable(true);
            // As with layer 3, a null layer4 returns early, after the list has already been
            // unlocked.
            if (fragment.layer4 == null) return;
            fragment.rootLayout.removeView(fragment.layer4);

            if (fragment.layer4 != null) {
                fragment.layer4.removeAllViews();
                fragment.layer4 = null;
            }
            if (fragment.questionLayer != null) {
                fragment.questionLayer.removeAllViews();
                fragment.questionLayer = null;
            }

        } else if (fragment.currentLayer == 5) {
            // Layer 5 sits on top of layer 4, so closing it removes only the form layers and goes
            // back to 4, without unlocking the list or resetting to 1.
            if (fragment.layer5 == null) {
                return;
            }
            fragment.rootLayout.removeView(fragment.layer5);

            if (fragment.layer5 != null) {
                fragment.layer5.removeAllViews();
                fragment.layer5 = null;
            }
            if (fragment.submitLayer != null) {
                fragment.submitLayer.removeAllViews();
                fragment.submitLayer = null;
            }
            fragment.currentLayer = 4;
            return;
        } else if (fragment.currentLayer == 6) {
            // Each of layers 4, 5 and 6 that is still set is removed along with its inner layer; a
            // null one is simply skipped.
            fragment.questionListLayout.setChildClickable(true);
            if (fragment.layer4 == null) {
            } else {
                fragment.rootLayout.removeView(fragment.layer4);

                if (fragment.layer4 != null) {
                    fragment.layer4.removeAllViews();
                    fragment.layer4 = null;
                }
                if (fragment.questionLayer != null) {
                    fragment.questionLayer.removeAllViews();
                    fragment.questionLayer = null;
                }
            }

            if (fragment.layer5 == null) {
            } else {
                fragment.rootLayout.removeView(fragment.layer5);

                if (fragment.layer5 != null) {
                    fragment.layer5.removeAllViews();
                    fragment.layer5 = null;
                }
                if (fragment.submitLayer != null) {
                    fragment.submitLayer.removeAllViews();
                    fragment.submitLayer = null;
                }
            }

            if (fragment.layer6 == null) {
            } else {
                fragment.rootLayout.removeView(fragment.layer6);

                if (fragment.layer6 != null) {
                    fragment.layer6.removeAllViews();
                    fragment.layer6 = null;
                }
                if (fragment.resultLayer != null) {
                    fragment.resultLayer.removeAllViews();
                    fragment.resultLayer = null;
                }
            }

        } else {
            // Unknown layers return without touching currentLayer or the list's clickability.
            return;
        }
        // Shared exit for cases 3, 4, 6 and 7.
        fragment.currentLayer = 1;

    }
}
