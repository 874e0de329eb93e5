package com.sydato.android.feed.model.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.feed.model.Tag;

import java.util.HashMap;
import java.util.Map;

/**
 * Card for "sponsor_post": a sponsor's message with its logo, image and link.
 */
public class Sponsor extends FeedCard {

    @SerializedName("name") private String name;
    @SerializedName("title") private String title;
    @SerializedName("text") private String text;
    @SerializedName("url") private String url;
    @SerializedName("image_url") private String imageUrl;
    @SerializedName("logo_url") private String logoUrl;
    @SerializedName("tags") private Map<String, Tag> tags;

    public Sponsor() {
        super();
    }

    public Sponsor(Parcel parcel) {
        super(parcel);
        name = parcel.readString();
        title = parcel.readString();
        text = parcel.readString();
        url = parcel.readString();
        imageUrl = parcel.readString();
        logoUrl = parcel.readString();
        int tagCount = parcel.readInt();
        if (tagCount >= 0) {
            tags = new HashMap<>();
            for (int i = 0; i < tagCount; i++) {
                tags.put(parcel.readString(), (Tag) parcel.readParcelable(Tag.class.getClassLoader()));
            }
        }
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

    public Map<String, Tag> getTags() {
        return tags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(logoUrl);
        if (tags == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(tags.size());
            for (Map.Entry<String, Tag> entry : tags.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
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
