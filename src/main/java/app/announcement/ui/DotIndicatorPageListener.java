/*
 * Keeps the banner's dot indicators in step with the ViewPager: on each page selection it stores
 * the index and repaints every dot, black for the selected page and white for the rest.
 */
package app.announcement.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;
import app.dialog.ResourceUtils;

class DotIndicatorPageListener implements ViewPager.OnPageChangeListener {
    final ToollistBannerFragment owner;

    DotIndicatorPageListener(ToollistBannerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        owner.currentIndex = arg0;
        // Every dot is repainted, not only the old and new ones, so jumps across several pages
        // still leave one black dot. For example, selecting page 2 of 4 gives white, white, black,
        // white.
        for (int i = 0; i < owner.bannerList.size(); i++) {
            if (i == arg0) {
                (owner.bannerList.get(arg0)).getView().setBackgroundResource(ResourceUtils.getDrawableId(owner.activity, "dot_black"));
            } else {
                (owner.bannerList.get(i)).getView().setBackgroundResource(ResourceUtils.getDrawableId(owner.activity, "dot_white"));
            }

        }
    }
}
