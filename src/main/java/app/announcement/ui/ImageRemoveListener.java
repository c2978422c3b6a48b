/*
 * Click listener that finds the first entry in the fragment's selectedImages whose image view id
 * equals the clicked ImageView's id, and removes both that entry's layout from imageContainer and
 * the entry from the list. If no id matches, nothing changes.
 */
package app.announcement.ui;

import android.view.View;
import android.widget.ImageView;

import app.announcement.model.BoardViewHolder;

class ImageRemoveListener implements View.OnClickListener {
    final ToolListFragment fragment;
    final ImageView imageView;

    ImageRemoveListener(ToolListFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < this.fragment.selectedImages.size(); i++) {
            int id = ((BoardViewHolder) this.fragment.selectedImages.get(i)).getImageView().getId();
            if (this.imageView.getId() == id) {
                this.fragment.imageContainer.removeView(((BoardViewHolder) this.fragment.selectedImages.get(i)).getLayout());
                // The loop stops right after the removal, so later entries, now shifted down by
                // one, are not checked.
                this.fragment.selectedImages.remove(this.fragment.selectedImages.get(i));
                break;
            }
        }
    }
}
