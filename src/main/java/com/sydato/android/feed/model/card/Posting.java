/*
 * The shared base for interactive cards: id, content type, like and comment counts, the comment
 * list, tags and the liked flag. Gson fills the fields from the named JSON keys, the parcel
 * constructor and writeToParcel move them in one fixed order after FeedCard's fields, and equals
 * layers these fields on top of FeedCard's check. AdminPost and Post extend it and append their
 * own fields after these.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Posting extends FeedCard {

    @SerializedName("id")
    protected int id;

    @SerializedName("content_type")
    protected String contentType;

    @SerializedName("like_count")
    protected int likeCount;

    /**
     * The count as sent in JSON; getCommentCount ignores it whenever the comments list is present.
     */
    @SerializedName("sub_comment_count")
    protected int commentCount;

    @SerializedName("sub_comments")
    protected List<Comment> comments;

    @SerializedName("tags")
    protected Map<String, Tag> tags;

    /**
     * Has no Gson name, so Gson can only match it by the field name itself; it takes no part in
     * equals.
     */
    protected boolean isLiked;


    public Posting() {
        super();
    }

    public Posting(Parcel parcel) {
        super(parcel);
        id = parcel.readInt();
        contentType = parcel.readString();
        likeCount = parcel.readInt();
        commentCount = parcel.readInt();

        // The list is always created, so after a parcel round trip comments is never null.
        comments = new ArrayList<>();
        parcel.readTypedList(comments, Comment.CREATOR);

        // Tags arrive as a count followed by key and tag pairs; a zero count leaves an empty map.
        int tagCount;
        tags = new HashMap<>();
        tagCount = parcel.readInt();
        for (int i = 0; i < tagCount; ++i) {
            tags.put(parcel.readString(), Tag.class.cast(parcel.readParcelable(Tag.class.getClassLoader())));
        }

        // Any value other than 1 reads as not liked.
        isLiked = parcel.readInt() == 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Example: JSON with sub_comment_count 5 and no sub_comments gives 5, but once the card has
     * crossed a parcel the list is an empty one and this gives 0.
     */
    public int getCommentCount() {
        return comments != null ? comments.size() : commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public Map<String, Tag> getTags() {
        return tags;
    }

    public void setTags(Map<String, Tag> tags) {
        this.tags = tags;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(contentType);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);

        // Writes a null list as an empty one, so the reader always gets a list,
        // even an empty one.
        dest.writeTypedList(comments != null ? comments : new ArrayList<Comment>());

        // The count is written before the loop so the reader knows how many pairs to read; a null
        // map writes 0.
        dest.writeInt(tags != null ? tags.size() : 0);
        // Writing also replaces a null tags map on this object with an empty one, a side effect
        // visible through getTags.
        if (tags == null) {
            tags = new HashMap<>();
        }
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }

        dest.writeInt(isLiked ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;

        boolean isCorrectClass = o != null && Posting.class.isAssignableFrom(o.getClass());
        if (isCorrectClass) {
            Posting other = (Posting) o;
            // Comment counts compare through getCommentCount, so the list size, not the raw JSON
            // count, decides whenever the lists are present.
            equals =    super.equals(o) &&
                        this.getId() == other.getId() &&
                        ComparisonUtil.equals(this.getContentType(), other.getContentType()) &&
                        this.getLikeCount() == other.getLikeCount() &&
                        this.getCommentCount() == other.getCommentCount() &&
                        ComparisonUtil.equals(this.getComments(), other.getComments()) &&
                        ComparisonUtil.equals(this.getTags(), other.getTags());
        }
        return equals;
    }

    public static final Creator<Posting> CREATOR = new Creator<Posting>() {

        @Override
        public Posting createFromParcel(Parcel in) {
            return new Posting(in);
        }

        @Override
        public Posting[] newArray(int size) {
            return new Posting[size];
        }
    };
}
