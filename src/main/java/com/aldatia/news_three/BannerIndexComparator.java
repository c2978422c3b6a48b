/*
 * Orders banners by ascending index: comparing index 3 with index 1 returns 2, so index 1 sorts
 * first.
 */
package com.aldatia.news_three;

import java.util.Comparator;

class BannerIndexComparator implements Comparator<BannerItem> {
    final NPNewsActivity activity;

    BannerIndexComparator(NPNewsActivity owner) {
        this.activity = owner;
    }

    @Override
    public int compare(BannerItem o1, BannerItem o2) {
        return o1.getIndex()-o2.getIndex();
    }
}
