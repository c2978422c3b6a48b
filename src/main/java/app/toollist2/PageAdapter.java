package app.toollist2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.announcement.model.AnnouncementItem;

import java.util.List;

/**
 * List adapter of the tool-list banners: one row per item, showing the item's own ImageView with
 * its picture. A tap reports the item's link to the listener.
 * The items carry the banner under reused names: title the picture URL, summary the link URL,
 * level the link type, link the PreAppID and position the server index.
 */
public class PageAdapter extends BaseAdapter {

    /** Set when a row is tapped; the banner fragment uses it up when it next lays out. */
    public static boolean clickEnabled = false;

    public interface PageClickListener {
        void onPageClick(int position, String picUrl, int linkType, String preAppId, String url, long index);
    }

    private final Context context;
    final List<AnnouncementItem> items;
    private final CachedImageLoader imageLoader;
    PageClickListener listener = null;

    public PageAdapter(Context context, List<AnnouncementItem> items) {
        this.context = context;
        this.items = items;
        // One loader per adapter, shared by all its rows.
        imageLoader = new CachedImageLoader(context);
    }

    public void setListener(PageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnnouncementItem item = items.get(position);
        // The item's ImageView keeps the size the fragment gave it; a row may be rebuilt, so it
        // is taken out of the old row first.
        ImageView imageView = item.getImageView();
        ViewParent oldParent = imageView.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(imageView);
        }
        // convertView is not used: every call builds a new row.
        RelativeLayout row = new RelativeLayout(context);
        // Row params must be AbsListView.LayoutParams, because the row goes straight into the
        // list.
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Centres the image in the full-width row.
        row.setGravity(android.view.Gravity.CENTER);
        row.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A new listener per bind carries the current position.
        imageView.setOnClickListener(new PageItemClickListener(this, position));
        // The title holds the picture URL.
        imageLoader.loadImage(imageView, item.getTitle());
        return row;
    }
}
