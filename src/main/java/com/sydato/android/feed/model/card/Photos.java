/*
 * A feed card holding a list of photos, which it parcels after the FeedCard base fields.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.feed.model.Photo;

import java.util.List;

/**
 * Card for "most_popular_photo" and "most_recent_photo": a few photos of the guide's albums.
 */
public class Photos extends FeedCard {

    @SerializedName("photos")
    private List<Photo> photos;

    public Photos() {
        super();
    }

    public Photos(Parcel parcel) {
        super(parcel);
        // Base fields are read first, matching the super call in writeToParcel, and the photo list
        // follows. A null list written by writeTypedList comes back as null, and a list comes back
        // as a new ArrayList of Photos built through Photo.CREATOR.
        photos = parcel.createTypedArrayList(Photo.CREATOR);
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(photos);
    }

    public static final Parcelable.Creator<Photos> CREATOR = new Parcelable.Creator<Photos>() {
        public Photos createFromParcel(Parcel source) {
            return new Photos(source);
        }

        public Photos[] newArray(int size) {
            return new Photos[size];
        }
    };
}
