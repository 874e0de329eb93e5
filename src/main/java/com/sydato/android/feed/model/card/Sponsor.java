/*
 * A sponsor card that adds six string fields, read from JSON by their Gson names, on top of the
 * Posting fields. It parcels these strings after the base fields.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;


/**
 * Card for "sponsor_post": a sponsor's message with its logo, image and link; like other postings it
 * can be liked and commented on, and its text may carry tags.
 */
public class Sponsor extends Posting {

    @SerializedName("name") private String name;
    @SerializedName("title") private String title;
    @SerializedName("text") private String text;
    @SerializedName("url") private String url;
    @SerializedName("image_url") private String imageUrl;
    @SerializedName("logo_url") private String logoUrl;

    public Sponsor() {
        super();
    }

    public Sponsor(Parcel parcel) {
        // After the base fields, the six strings are read in the order writeToParcel writes them:
        // name, title, text, url, image, logo. A change to one list needs the same change to the
        // other.
        super(parcel);
        name = parcel.readString();
        title = parcel.readString();
        text = parcel.readString();
        url = parcel.readString();
        imageUrl = parcel.readString();
        logoUrl = parcel.readString();
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, so the Parcel constructor, which calls super before its own reads,
        // finds them at the front.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(logoUrl);
    }

    public static final Parcelable.Creator<Sponsor> CREATOR = new Parcelable.Creator<Sponsor>() {
        public Sponsor createFromParcel(Parcel source) {
            return new Sponsor(source);
        }

        public Sponsor[] newArray(int size) {
            return new Sponsor[size];
        }
    };
}
