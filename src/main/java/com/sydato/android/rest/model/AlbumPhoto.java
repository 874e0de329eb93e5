/*
 * Holds one album photo, which is parsed from JSON by Gson, built from a feed Photo, or carried
 * between Android components as a Parcelable. Parceling writes the fields in a fixed order and the
 * Parcel constructor reads them back in that same order, so the two must change together. isLiked
 * and rowPosition are not part of the parcel, so a copy rebuilt from a parcel has them as false
 * and 0. equals also ignores them.
 */
package com.sydato.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.util.ComparisonUtil;

import java.util.HashMap;
import java.util.Map;

public class AlbumPhoto implements Parcelable {

    @SerializedName("username")      private String username;
    @SerializedName("uploaded")      private long uploaded;
    @SerializedName("medium")        private String medium;
    @SerializedName("user_avatar")   private String userAvatar;
    @SerializedName("like_count")    private int likeCount;
    @SerializedName("user_gender")   private String userGender;
    @SerializedName("id")            private int id;
    @SerializedName("url")           private String url;
    @SerializedName("large")         private String large;
    @SerializedName("machine_readable_text") private String caption;
    @SerializedName("small")         private String small;
    @SerializedName("original_dimensions") private ImageDimensions originalDimensions;
    @SerializedName("thumbnail")     private String thumbnail;
    /**
     * Maps a tag key to its Tag. It stays null when the JSON has no tags, but writeToParcel
     * replaces a null map with an empty one.
     */
    @SerializedName("tags") Map<String, Tag> tags;
    @SerializedName("user") protected User author;
    private boolean isLiked;
    private int rowPosition;
    private int albumId;

    public AlbumPhoto() {
        // NOOP, keeping default constructor for serialization
    }

    /**
     * Copies the shared fields from a feed Photo, and a null photo leaves every field at its
     * default. uploaded, medium, large, small and thumbnail are never set here, so they stay 0 or
     * null. The caption keeps only the English text, or "" when the photo has no caption.
     */
    public AlbumPhoto(Photo photo) {
        if (photo != null) {
            username = photo.getUsername();
            userAvatar = photo.getUserAvatarUrl();
            likeCount = photo.getLikeCount();
            userGender = photo.getUserGender();
            id = photo.getId();
            albumId = photo.getAlbumId();
            author = photo.getAuthor();
            url = photo.getUrl();
            //TODO: multilingual support
            caption = photo.getCaption() != null ? photo.getCaption().getEnglish() : "";
            // A non-null photo always yields a dimensions object built from its width and height.
            originalDimensions = new ImageDimensions(photo.getWidth(), photo.getHeight());
            tags = photo.getTags();
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getUploaded() {
        return uploaded;
    }

    public void setUploaded(long uploaded) {
        this.uploaded = uploaded;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public ImageDimensions getOriginalDimensions() {
        return originalDimensions;
    }

    public void setOriginalDimensions(ImageDimensions originalDimensions) {
        this.originalDimensions = originalDimensions;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Map<String, Tag> getTags() {
        return tags;
    }

    public void setTags(Map<String, Tag> tags) {
        this.tags = tags;
    }

    /**
     * Also boxes an int and is never null. The value is set only through the setter and is never
     * read from the parcel.
     */
    public Integer getRowPosition() {
        return rowPosition;
    }

    public void setRowPosition(int rowPosition) {
        this.rowPosition = rowPosition;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public User getAuthor() {
        return this.author;
    }

    public void setAuthor(final User author) {
        this.author = author;
    }

    public boolean isLiked() {
        return this.isLiked;
    }

    public void setIsLiked(final boolean isLiked) {
        this.isLiked = isLiked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each write must match the read in the same position in the Parcel constructor, since a
        // Parcel stores values by order with no field names.
        parcel.writeString(username);
        parcel.writeLong(uploaded);
        parcel.writeString(medium);
        parcel.writeString(userAvatar);
        parcel.writeInt(likeCount);
        parcel.writeString(userGender);
        parcel.writeInt(id);
        parcel.writeString(url);
        parcel.writeString(large);
        parcel.writeString(caption);
        parcel.writeString(small);
        parcel.writeParcelable(originalDimensions, i);
        parcel.writeString(thumbnail);
        // The count goes first so the reader knows how many key/value pairs follow, and null
        // counts as 0. For example, a null map writes 0 and no pairs, while three tags write 3 and
        // then six values.
        parcel.writeInt(tags != null ? tags.size() : 0);
        // Swaps a null map for an empty one so the loop can run. This changes the object being
        // written, so afterwards its getTags returns an empty map instead of null.
        if (tags == null) {
            tags = new HashMap<>();
        }
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeParcelable(entry.getValue(), i);
        }
        parcel.writeParcelable(author, i);
        parcel.writeInt(albumId);
    }

    /**
     * Android uses this Creator to rebuild single instances and arrays, and it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<AlbumPhoto> CREATOR = new Parcelable.Creator<AlbumPhoto>() {
        @Override
        public AlbumPhoto createFromParcel(Parcel in) {
            return new AlbumPhoto(in);
        }
        @Override
        public AlbumPhoto[] newArray(int size) {
            return new AlbumPhoto[size];
        }
    };

    /**
     * Reading a value out of order would shift every later read onto the wrong field.
     */
    public AlbumPhoto(Parcel parcel) {
        this.username = parcel.readString();
        this.uploaded = parcel.readLong();
        this.medium = parcel.readString();
        this.userAvatar = parcel.readString();
        this.likeCount = parcel.readInt();
        this.userGender = parcel.readString();
        this.id = parcel.readInt();
        this.url = parcel.readString();
        this.large = parcel.readString();
        this.caption = parcel.readString();
        this.small = parcel.readString();
        // Passes the class loader of ImageDimensions so the nested Parcelable can be found and
        // instantiated.
        this.originalDimensions = parcel.readParcelable(ImageDimensions.class.getClassLoader());
        this.thumbnail = parcel.readString();
        // Always a new map, so a parceled copy has an empty map rather than null, even when the
        // original held null.
        tags = new HashMap<>();
        int tagCount = parcel.readInt();
        for (int i = 0; i < tagCount; i++) {
            // Each pass reads a key and then its Tag, matching the write loop. The cast throws
            // ClassCastException if the parcel holds a non-Tag at that spot, while a null value
            // passes through.
            tags.put(parcel.readString(), Tag.class.cast(parcel.readParcelable(Tag.class.getClassLoader())));
        }
        this.author = parcel.readParcelable(User.class.getClassLoader());
        this.albumId = parcel.readInt();
    }

    /**
     * Subclass instances also pass the type check. Object fields and the boxed like count go
     * through ComparisonUtil, while uploaded, id and albumId are compared with ==.
     */
    @Override
    public boolean equals(Object other) {
        if (other != null && AlbumPhoto.class.isAssignableFrom(other.getClass())) {
            AlbumPhoto otherAlbumPhoto = (AlbumPhoto) other;
            if (otherAlbumPhoto != null) {
                return ComparisonUtil.equals(this.getUsername(), otherAlbumPhoto.getUsername()) &&
                        this.getUploaded() == otherAlbumPhoto.getUploaded() &&
                        ComparisonUtil.equals(this.getMedium(), otherAlbumPhoto.getMedium()) &&
                        ComparisonUtil.equals(this.getUserAvatar(), otherAlbumPhoto.getUserAvatar()) &&
                        ComparisonUtil.equals(this.getLikeCount(), otherAlbumPhoto.getLikeCount()) &&
                        ComparisonUtil.equals(this.getUserGender(), otherAlbumPhoto.getUserGender()) &&
                        this.getId() == otherAlbumPhoto.getId() &&
                        ComparisonUtil.equals(this.getUrl(), otherAlbumPhoto.getUrl()) &&
                        ComparisonUtil.equals(this.getLarge(), otherAlbumPhoto.getLarge()) &&
                        ComparisonUtil.equals(this.getCaption(), otherAlbumPhoto.getCaption()) &&
                        ComparisonUtil.equals(this.getSmall(), otherAlbumPhoto.getSmall()) &&
                        ComparisonUtil.equals(this.getOriginalDimensions(), otherAlbumPhoto.getOriginalDimensions()) &&
                        ComparisonUtil.equals(this.getThumbnail(), otherAlbumPhoto.getThumbnail()) &&
                        ComparisonUtil.equals(this.getTags(), otherAlbumPhoto.getTags()) &&
                        ComparisonUtil.equals(this.getAuthor(), otherAlbumPhoto.getAuthor()) &&
                        this.getAlbumId() == otherAlbumPhoto.getAlbumId();
            }
        }
        return false;
    }

    /**
     * Uses only id and albumId, which equals also compares, so equal photos share a hash code.
     */
    @Override
    public int hashCode() {
        // For example, id 12 and albumId 3 give 31 * 12 + 3 = 375, and photos that differ only in
        // caption or tags share that hash.
        return 31 * id + albumId;
    }
}
