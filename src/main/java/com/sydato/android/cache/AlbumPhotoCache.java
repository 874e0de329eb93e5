/*
 * Caches the photos of one album in a database of its own, named by the album id, with each photo
 * stored under its id. Reads return one photo by id, or the whole list with unreadable entries
 * dropped and the order reversed. updateCache stamps the album id and like state onto each photo,
 * then replaces the whole database with that list.
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.rest.model.AlbumPhoto;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AlbumPhotoCache extends Cache {

    private static final String DB_NAME = "album_photos";

    /**
     * Copied onto every photo by updateCache.
     */
    private long albumId;

    public AlbumPhotoCache(Context context, long albumId) {
        super(context, String.format("%s:%s", DB_NAME, albumId));
        this.albumId = albumId;
    }

    public AlbumPhoto getPhoto(int photoId) {
        open();
        // The key must match what Cache.write stores, which is dbName plus generateKey: photo 42
        // of album 7 is "album_photos:7:42".
        Object photo = read(String.format("%s:%s", dbName, photoId), AlbumPhoto.class);
        close();

        return photo != null && photo instanceof AlbumPhoto
            ? (AlbumPhoto) photo
            : null;
    }

    public List<AlbumPhoto> getPhotos() {
        return getPhotos(false);
    }

    public List<AlbumPhoto> getPhotos(boolean isAlbumFilterModeOn) {
        List<AlbumPhoto> photos = readAll(AlbumPhoto.class);

        // Invalid photo items will return from cache as null - remove dead entries
        if (photos != null && !photos.isEmpty()) {
            Iterator<AlbumPhoto> iter = photos.iterator();
            while (iter.hasNext()) {
                AlbumPhoto albumPhoto = iter.next();
                if (albumPhoto == null) {
                    iter.remove();
                }
            }
            // Reverses the order in which findKeys returned the keys.
            Collections.reverse(photos);
        }

        return photos;
    }

    @Override
    protected String generateKey(Object object) {
        AlbumPhoto photoItem = (AlbumPhoto) object;
        return String.format("%s", photoItem.getId());
    }

    public void updateCache(boolean updateLastTimeChecked) {
        // Rereads the cached photos so album id and like state are applied again before they are
        // rewritten.
        List<AlbumPhoto> photos = getPhotos();
        updateCache(photos, updateLastTimeChecked);
    }

    public void updateCache(List<AlbumPhoto> photos, boolean updateLastTimeChecked) {
        if (photos != null && !photos.isEmpty()) {
            LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(context);
            for (AlbumPhoto item : photos) {
                if (item != null) {
                    // Narrows the long album id to int, so ids beyond int range wrap.
                    item.setAlbumId(Long.valueOf(this.albumId).intValue());

                    if (likeCache != null) {
                        item.setIsLiked(likeCache.isLiked(item));
                    }
                }
            }

            if (likeCache != null) {
                likeCache.close();
            }

            // deleteAll() keeps no metadata, so the stored last-check time is lost and
            // getLastTimeChecked returns 0 unless updateLastTimeChecked is true; a null item makes
            // write stop there.
            deleteAll();
            write(photos);
            if (updateLastTimeChecked) {
                updateLastTimeChecked();
            }
            close();
        }
    }
}
