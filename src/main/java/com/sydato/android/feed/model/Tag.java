/*
 * Identifies a tagged object by a content type string and an object id, plus a backup title, as
 * read from JSON by Gson and passed between components as a Parcelable. The content type is kept
 * in its string form and converted to and from NaturalKey.ContentType through
 * NaturalKey.sContentTypeMap in both directions. getTagRepresentation renders the tag as an inline
 * token, and a static helper copies tag lists without nulls.
 */
package com.sydato.android.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.util.ComparisonUtil;
import com.sydato.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Tag implements Parcelable {

    /**
     * Length limit given to StringUtil.ellipsize for each title set through setBackupTitle.
     */
    private static int BACKUP_TITLE_LENGTH_MAX = 255;

    @SerializedName("content_type")
    String mContentType;

    @SerializedName("object_id")
    long mObjectId;

    @SerializedName("backup_title")
    private String mBackupTitle;


    public Tag(){}

    /**
     * Goes through the setters, so the type becomes its mapped string and the title is ellipsized;
     * the Parcel constructor and Gson assign raw values instead.
     */
    public Tag(NaturalKey.ContentType contentType, long objectId, String backupTitle){
        setContentType(contentType);
        this.mObjectId = objectId;
        setBackupTitle(backupTitle);
    }

    public Tag(Parcel in){
        mContentType = in.readString();
        mObjectId = in.readLong();
        mBackupTitle = in.readString();
    }


    public long getObjectId() {
        return mObjectId;
    }

    public void setObjectId(long mObjectId) {
        this.mObjectId = mObjectId;
    }

    public String getBackupTitle() {
        return mBackupTitle;
    }

    public void setBackupTitle(String mBackupTitle) {

        this.mBackupTitle = StringUtil.ellipsize(mBackupTitle, BACKUP_TITLE_LENGTH_MAX);
    }

    /**
     * Reverse lookup that scans the map for the entry whose string equals the stored one,
     * returning null when no entry matches; each call may walk the whole map.
     */
    public NaturalKey.ContentType getContentType() {
        Set<NaturalKey.ContentType> contentTypeSet = NaturalKey.sContentTypeMap.keySet();
        for(NaturalKey.ContentType contentType : contentTypeSet){
            if(NaturalKey.sContentTypeMap.get(contentType).equals(mContentType)){
                return contentType;
            }
        }
        return null;
    }

    public String getContentTypeString() {
        return mContentType;
    }

    /**
     * A type absent from sContentTypeMap leaves mContentType null.
     */
    public void setContentType(NaturalKey.ContentType contentType) {
        mContentType = NaturalKey.sContentTypeMap.get(contentType);
    }

    public String getTagRepresentation() {
        // For a content type string "x" and object id 42 this yields "<@x:42>".
        return String.format("<@%s:%s>", mContentType, mObjectId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContentType);
        dest.writeLong(mObjectId);
        dest.writeString(mBackupTitle);
    }

    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    @Override
    public boolean equals(Object object) {
        boolean isEquals = false;

        if (object != null && Tag.class.isAssignableFrom(object.getClass())) {
            final Tag that = (Tag) object;

            // Content types are compared as resolved enum values through getContentType, together
            // with the object id and the backup title.
            isEquals = ComparisonUtil.equals(this.getContentType(), that.getContentType())
                    && this.getObjectId() == that.getObjectId()
                    && ComparisonUtil.equals (this.getBackupTitle(), that.getBackupTitle());
        }

        return isEquals;
    }
    /**
     * Returns a new ArrayList without null entries. A null input yields an empty list.
     */
    public static ArrayList<Tag> convertToArrayList(List<Tag> tagsList) {
        ArrayList<Tag> tagsListCopy;

        if (tagsList != null) {
            // Removes all null elements from the list
            tagsListCopy = new ArrayList<>();

            for (Tag tag : tagsList) {
                if (tag != null) {
                    tagsListCopy.add(tag);
                }
            }
        } else {
            tagsListCopy = new ArrayList<>();
        }

        return tagsListCopy;
    }
}
