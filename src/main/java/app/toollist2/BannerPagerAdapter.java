package app.toollist2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.announcement.model.AnnouncementItem;

import java.util.List;

/**
 * Pager adapter of the tool-list banners, made like com.aldatia.news_three.BannerPagerAdapter:
 * each page is the item's own ImageView with its picture, and a tap reports the item's link.
 * The items carry the banner under reused names: title the picture URL, summary the link URL,
 * level the link type, link the PreAppID and position the server index.
 */
public class BannerPagerAdapter extends PagerAdapter {

    public interface BannerActionListener {
        void onBannerClick(int position, String picUrl, int linkType, String preAppId, String url, long index);
    }

    final List<AnnouncementItem> items;
    private final CachedImageLoader imageLoader;
    /**
     * Null until setListener is called; taps before that are ignored.
     */
    BannerActionListener listener = null;

    public BannerPagerAdapter(Context context, List<AnnouncementItem> items) {
        this.items = items;
        // One loader serves every page of this adapter.
        imageLoader = new CachedImageLoader(context);
    }

    public void setListener(BannerActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each item owns a single ImageView, added here as it is. A view that still has a parent
        // cannot be added again, so destroyItem must have removed it first.
        ImageView imageView = items.get(position).getImageView();
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A new listener on each bind ties the view to its current position.
        imageView.setOnClickListener(new BannerItemClickListener(this, position));
        container.addView(imageView);
        // Loaded after the view is attached. The title holds the picture URL.
        imageLoader.loadImage(imageView, items.get(position).getTitle());
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned.
        container.removeView((View) object);
        // The bitmap is dropped when a page leaves; instantiateItem loads it again.
        items.get(position).getImageView().setImageBitmap(null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself.
        return view == object;
    }
}
