/*
 * Holds one banner's data and views: its sort index, image URL, link URL and link type, the
 * ImageView used as its pager page, and the View used as its indicator dot.
 */
package com.aldatia.news_three;

import android.view.View;
import android.widget.ImageView;

public class BannerItem {
    /**
     * Position after sorting by BannerIndexComparator, taken from the server's Index field.
     */
    private int index; // 順序
    private View rootView;
    private ImageView imageView;
    /**
     * Set to 1 by NPNewsActivity.showBanners when the link URL is non-empty; that value decides
     * whether the go button is shown.
     */
    private int linkType = 0;
    /**
     * Both URLs default to empty strings, so an unfilled item returns "" rather than null.
     */
    private String picUrl = ""; //圖片網址
    private String linkUrl = ""; //點擊後要連去哪裡？

    public String getPicUrl() {
        return picUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setView (View rootView) {
        this.rootView = rootView;
    }

    public void setImageView (ImageView imageView) {
        this.imageView = imageView;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public View getView(){
        return rootView;
    }

    public void setLinkType(int linkType){ this.linkType = linkType; }

    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }

    public ImageView getImageView(){
        return imageView;
    }

    public int getIndex(){
        return index;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
