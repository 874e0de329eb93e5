/*
 * Turns a list of album photos into ViewPager pages, one PhotoPage per photo, each of which builds
 * its own view from the gallery photo layout when the pager asks for it. Whether sharing is
 * offered is decided once per setPhotos call, from the current guide's summary, and copied into
 * every page.
 */
package com.sydato.android.feature.photos.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.ui.view.Page;
import com.sydato.android.ui.view.ViewPagerAdapter;
import com.sydato.android.util.GlobalsUtil;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends ViewPagerAdapter<GalleryAdapter.PhotoPage> {

    public GalleryAdapter(Context context) {
        super(context);
    }

    public void setPhotos(List<AlbumPhoto> photos, long guideId) {
        List<PhotoPage> pages = new ArrayList<>();

        // False when there is no current guide or it has no summary, so the pages then never offer
        // sharing.
        boolean canShare = GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE.getSummary() != null && GlobalsUtil.GUIDE.getSummary().sharing;

        // A null list yields zero pages rather than an error.
        if (photos != null) {
            for (AlbumPhoto photo : photos) {
                pages.add(new PhotoPage(photo, guideId, canShare));
            }
        }
        setPages(pages);
    }

    public static class PhotoPage implements Page {
        private final AlbumPhoto photo;
        private final long albumId;
        private final boolean canShare;
        private GalleryPhotoView galleryPhotoView;

        private PhotoPage(AlbumPhoto photo, long albumId, boolean canShare) {
            this.photo = photo;
            this.albumId = albumId;
            this.canShare = canShare;
        }

        public AlbumPhoto getPhoto() {
            return photo;
        }


        @Override
        public View inflate(LayoutInflater inflater, ViewGroup container) {
            View layout = inflater.inflate(R.layout.view_gallery_photo, container, false);

            // Each inflation makes a fresh GalleryPhotoView and drops the earlier reference; the
            // id kept in albumId is the guideId passed to setPhotos.
            galleryPhotoView = new GalleryPhotoView(layout, albumId);
            galleryPhotoView.showPhoto(photo, canShare);

            return layout;
        }
    }
}
