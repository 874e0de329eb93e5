/*
 * Grid adapter that inflates item_album_photo for each AlbumPhoto through BindableAdapter. It adds
 * removal by photo id.
 */
package com.sydato.android.feature.photos.album;

import android.graphics.drawable.Drawable;

import com.sydato.android.R;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.bindableadapter.BindableAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumRecyclerViewAdapter extends BindableAdapter<AlbumPhoto, AlbumPhotoView> {

    List<AlbumPhoto> photos = new ArrayList<>();
    int blockSize;
    Drawable placeholderDrawable;

    public AlbumRecyclerViewAdapter() {
        super(R.layout.item_album_photo);
    }

    /**
     * Scans the dataset linearly and removes only the first match, notifying that position so the
     * grid animates the removal. An unknown id leaves the dataset unchanged.
     */
    public void removePhotoById(int photoId) {
        int index = -1;
        for (int i = 0; i < dataset.size(); i++) {
            if (dataset.get(i).getId() == photoId) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            dataset.remove(index);
            notifyItemRemoved(index);
        }
    }
}
