/*
 * A user post card: author, text, creation time and photo from JSON, plus a local album id and
 * bitmap that are set only in the app. Its parcel layout follows Posting's and ends with the album
 * id, then a bitmap only when that id is not -1, so reader and writer must make the same choice.
 * Comment extends it and appends its own fields after these.
 */
package com.sydato.android.feed.model.card;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.util.ComparisonUtil;
import com.sydato.android.util.DateUtil;

import java.util.Date;

public class Post extends Posting {

    @SerializedName("author")
    protected AttendeeConnection mAuthor;

    @SerializedName("machine_readable_text")
    protected String mText;

    @SerializedName("created_at")
    protected String mCreatedAt;

    @SerializedName("photo")
    Photo mPhoto;

    /**
     * -1 means no local album; this value also decides whether a bitmap entry follows in the
     * parcel.
     */
    int mLocalAlbumId = -1;
    Bitmap mLocalBitmap;

    public Post() {
        super();
    }

    /**
     * Reads after Posting's fields: author, text, created time, photo, then album id, in
     * writeToParcel's order.
     */
    public Post(Parcel in) {
        super(in);
        mAuthor = in.readParcelable(AttendeeConnection.class.getClassLoader());
        mText = in.readString();
        mCreatedAt = in.readString();
        mPhoto = in.readParcelable(Photo.class.getClassLoader());
        mLocalAlbumId = in.readInt();
        // With an album id set, the next entry is the bitmap, which is null when the writer had
        // none or it was recycled.
        if (mLocalAlbumId != -1) {
            mLocalBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        }
    }

    public AttendeeConnection getAuthor() {
        return mAuthor;
    }

    public void setAuthor(AttendeeConnection author) {
        mAuthor = author;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public Date getCreatedAt() {
        // A null or empty string gives null instead of being handed to the parser.
        return !TextUtils.isEmpty(mCreatedAt) ? DateUtil.parseIsoTimestamp(mCreatedAt) : null;
    }

    /**
     * Returns the raw string, for callers that need it unparsed.
     */
    public String getCreatedAtString() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public void setPhoto(Photo photo) {
        mPhoto = photo;
    }

    public void setLocalBitmap(Bitmap bitmap) {
        mLocalBitmap = bitmap;
    }

    public Bitmap getLocalBitmap() {
        return mLocalBitmap;
    }

    public void setLocalAlbumId(int mLocalAlbumId) {
        this.mLocalAlbumId = mLocalAlbumId;
    }

    public int getLocalAlbumId() {
        return mLocalAlbumId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mAuthor, flags);
        dest.writeString(mText);
        dest.writeString(mCreatedAt);
        dest.writeParcelable(mPhoto, flags);
        dest.writeInt(mLocalAlbumId);
        // the reader expects a bitmap entry exactly when an album id is set
        if (mLocalAlbumId != -1) {
            // Parceling a recycled bitmap throws, so a recycled or missing bitmap is written as
            // null instead.
            dest.writeParcelable(mLocalBitmap != null && !mLocalBitmap.isRecycled() ? mLocalBitmap : null, flags);
        }
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        public Post createFromParcel(Parcel source) {
            return new Post(source);
        }

        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        boolean equals = false;

        boolean isCorrectClass = o != null && Post.class.isAssignableFrom(o.getClass());
        if (isCorrectClass) {
            Post other = (Post) o;
            // The bitmap test passes when both bitmaps are present and not recycled, whatever
            // their pixels, and otherwise falls back to ComparisonUtil on the two references, so
            // two null bitmaps still match.
            equals = super.equals(o)
                        && ComparisonUtil.equals(this.getAuthor(), other.getAuthor())
                        && ComparisonUtil.equals(this.getText(), other.getText())
                        && ComparisonUtil.equals(this.getCreatedAt(), other.getCreatedAt())
                        && ComparisonUtil.equals(this.getPhoto(), other.getPhoto())
                        && ComparisonUtil.equals(this.getLocalAlbumId(), other.getLocalAlbumId())
                        && ((this.getLocalBitmap() != null && !this.getLocalBitmap().isRecycled() &&
                             other.getLocalBitmap() != null && !other.getLocalBitmap().isRecycled()) ||
                                ComparisonUtil.equals(this.getLocalBitmap(), other.getLocalBitmap()));
        }
        return equals;
    }
}
