/*
 * Keeps the activity's page state in step with the pager. On selection it records the page and
 * repaints every dot. On scroll-state changes it hides the go button while the user drags and
 * shows it again when the pager comes to rest on a linked banner.
 */
package com.aldatia.news_three;

import androidx.viewpager.widget.ViewPager;

import app.dialog.ResourceUtils;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final NPNewsActivity activity;

    BannerPageChangeListener(NPNewsActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        this.activity.currentPage = position;
        // Exactly one dot, the one at the selected position, is painted dark; all the others are
        // painted white.
        for (int index = 0; index < activity.bannerItems.size(); index++) {
            if (index == position) {
                this.activity.bannerItems.get(position).getView().setBackgroundResource(ResourceUtils.getDrawableId(this.activity, "dot_black"));
            } else {
                this.activity.bannerItems.get(index).getView().setBackgroundResource(ResourceUtils.getDrawableId(this.activity, "dot_white"));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager's dragging state and 0 is its idle state; the settling state
        // changes nothing.
        if (state != 0) {
            if (state == 1) {
                // The button is looked up by id, so it is removed only while it is attached.
                if (activity.bannerContainer.findViewById(activity.goButton.getId()) != null) {
                    this.activity.bannerContainer.removeView(activity.goButton);
                }
            }
        } else {
            if(activity.bannerItems.get(activity.currentPage).getLinkType() == 1) {
                this.activity.bannerContainer.addView(activity.goButton);
            }
        }
    }
}
