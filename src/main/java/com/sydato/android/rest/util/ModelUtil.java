/*
 * Maps a feed or album model object to its integer id, using -1 when the object is null or of a
 * type not handled here.
 */
package com.sydato.android.rest.util;

import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.rest.model.AlbumPhoto;

public class ModelUtil {
    public ModelUtil() {

    }

    public static int getIdForObject(Object object) {
        int id = -1;
        if (object != null) {
            // The type checks run in order, so if an object matched more than one of them, the
            // first matching branch supplies the id.
            if (object instanceof Posting){
                id = ((Posting)object).getId();
            } else if (object instanceof Photo) {
                id = ((Photo)object).getId();
            } else if (object instanceof AlbumPhoto) {
                id = ((AlbumPhoto)object).getId();
            }
        }

        return id;
    }
}
