/*
 * Holds one album photo as read from JSON through Gson field names, and moves it between
 * components as a Parcelable. The parcel layout is a fixed field order that writeToParcel writes
 * and the Parcel constructor reads back the same way. The nested User, Caption, Tag and Image
 * values are written as parcelables. The creation time stays a raw string until getCreatedAt
 * parses it.
 */
package com.sydato.android.feed.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A photo posted to a guide's album, as the feed carries it: who posted it, its caption and tags,
 * its size, likes and the URLs of its sizes.
 */
public class Photo implements Parcelable {

    @SerializedName("id") private int id;
    @SerializedName("album_id") private int albumId;
    @SerializedName("url") private String url;
    @SerializedName("width") private int width;
    @SerializedName("height") private int height;
    @SerializedName("like_count") private int likeCount;
    @SerializedName("username") private String username;
    @SerializedName("user_avatar") private String userAvatarUrl;
    @SerializedName("user_gender") private String userGender;
    @SerializedName("user") private User author;
    @SerializedName("caption") private Caption caption;
    @SerializedName("tags") private Map<String, Tag> tags;
    @SerializedName("created_at") private String createdAt;
    @SerializedName("image") private Image image;

    public int getId() {
        return id;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * This is the only setter, so the like count is the one value changed locally; every other
     * field comes from JSON or a parcel.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getUsername() {
        return username;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getUserGender() {
        return userGender;
    }

    public User getAuthor() {
        return author;
    }

    public Caption getCaption() {
        return caption;
    }

    public Map<String, Tag> getTags() {
        return tags;
    }

    public Date getCreatedAt() {
        // Null and empty strings both give null without calling the parser; any other value is
        // parsed as an ISO timestamp by DateUtil.
        return !TextUtils.isEmpty(createdAt) ? DateUtil.parseIsoTimestamp(createdAt) : null;
    }

    public Image getImage() {
        return image;
    }

    /**
     * The photo's sizes.
     */
    public static class Image implements Parcelable {
        @SerializedName("medium") private String mediumUrl;
        @SerializedName("large") private String largeUrl;

        public String getMediumUrl() {
            return mediumUrl;
        }

        public String getLargeUrl() {
            return largeUrl;
        }

        /**
         * Reads the two URLs in the order writeToParcel writes them, so the two methods must
         * always change together.
         */
        protected Image(Parcel in) {
            mediumUrl = in.readString();
            largeUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mediumUrl);
            dest.writeString(largeUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets readParcelable in Photo's Parcel constructor rebuild the nested Image.
         */
        public static final Creator<Image> CREATOR = new Creator<Image>() {
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }

    protected Photo(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them. A field added to only
        // one side shifts every later read.
        id = in.readInt();
        albumId = in.readInt();
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        likeCount = in.readInt();
        username = in.readString();
        userAvatarUrl = in.readString();
        userGender = in.readString();
        // Each nested parcelable is read with its own class's loader so that its CREATOR can be
        // found.
        author = in.readParcelable(User.class.getClassLoader());
        caption = in.readParcelable(Caption.class.getClassLoader());
        // The count doubles as a null marker: -1 restores a null map, 0 gives an empty map, and n
        // reads n key and tag pairs.
        int tagCount = in.readInt();
        if (tagCount >= 0) {
            tags = new HashMap<>();
            for (int i = 0; i < tagCount; i++) {
                tags.put(in.readString(), (Tag) in.readParcelable(Tag.class.getClassLoader()));
            }
        }
        createdAt = in.readString();
        image = in.readParcelable(Image.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(albumId);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(likeCount);
        dest.writeString(username);
        dest.writeString(userAvatarUrl);
        dest.writeString(userGender);
        dest.writeParcelable(author, flags);
        dest.writeParcelable(caption, flags);
        // Writes -1 for a null map so the reader can tell null from empty; otherwise it writes the
        // size, then each key followed by its tag. A map {"a": t1, "b": t2} writes 2, "a", t1,
        // "b", t2, though HashMap iteration may emit the pairs in another order.
        if (tags == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(tags.size());
            for (Map.Entry<String, Tag> entry : tags.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        dest.writeString(createdAt);
        dest.writeParcelable(image, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by readParcelable and createTypedArrayList to rebuild photos, for example by the Photos
     * card.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
