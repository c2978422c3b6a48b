/*
 * Adapts the activity's BannerItem list to the ViewPager. Each item's pre-built ImageView serves
 * as both the page and the page's key object. Images are loaded through CachedImageLoader when a
 * page is created, and the bitmap is cleared when the page is destroyed.
 */
package com.aldatia.news_three;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.toollist2.CachedImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * This is the list instance the caller passed in, so items added to it later show up here.
     */
    private List<BannerItem> items = null;
    private CachedImageLoader imageLoader = null;

    public BannerPagerAdapter(Context context, List<BannerItem> items) {
        this.items = items;
        imageLoader = new CachedImageLoader(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The ImageView itself is returned as the key, which is why isViewFromObject compares by
        // identity.
        ImageView iv1 = items.get(position).getImageView();
        container.addView(iv1);
        imageLoader.loadImage(items.get(position).getImageView(),items.get(position).getPicUrl());
        return iv1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        // Dropping the bitmap frees the image of an off-screen page; instantiateItem loads it
        // again when the page returns.
        items.get(position).getImageView().setImageBitmap(null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view==object);
    }
}
