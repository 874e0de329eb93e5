/*
 * Builds the intent that opens AlbumActivity for a photo guide URI. The superclass supplies the
 * base intent. An Album is then added as extras, made from the parent module id, the guide id and,
 * as the selected photo, the id of the last URI segment.
 */
package com.sydato.android.feature.photos;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.controller.urilauncher.GuideUri;
import com.sydato.android.controller.urilauncher.ProductIdentifierIntentFactory;
import com.sydato.android.feature.photos.album.Album;
import com.sydato.android.feature.photos.album.AlbumActivity;

public class PhotoIntentFactory extends ProductIdentifierIntentFactory {
    public PhotoIntentFactory(){
        super(AlbumActivity.class);
    }

    @Override
    protected String getIdString() {
        return "photoId";
    }

    /**
     * Takes the id from the second-to-last segment, e.g. modules [album 7, photo 12] gives 7; with
     * fewer than two segments, or no id on that segment, -1 is returned.
     */
    private static int getParentId(GuideUri guideUri) {

        int parentId = -1;
        GuideUri.Segment[] modules = guideUri.modules;
        if (modules.length >= 2) {
            GuideUri.Segment segment = modules[modules.length - 2];
            if (segment.hasId()) {
                parentId = segment.getId();
            }
        }

        return parentId;
    }

    @Override
    public Intent createBaseIntent(GuideUri guideUri, Context context) {

        Intent intent = super.createBaseIntent(guideUri, context);
        int parentId = getParentId(guideUri);
        // Requires at least one segment; the last segment's id is the photo to show first.
        int photoId = guideUri.modules[guideUri.modules.length-1].getId();

        new Album(parentId, guideUri.guideId, photoId)
                .toExtras(intent);

        return intent;

    }

}
