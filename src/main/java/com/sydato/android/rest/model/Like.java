/*
 * Like is a Gson model of a like on some object, identified by the object id and a content type
 * string from NaturalKey.sContentTypeMap. The liked state is stored inverted, as the hidden flag,
 * so getLiked and setLiked negate it. The content type is kept as the raw string and converted to
 * and from NaturalKey.ContentType through that map.
 */
package com.sydato.android.rest.model;

import com.google.gson.annotations.SerializedName;

public class Like {

    ///////////////////////////////////////////////////////////////////////////
    // Member Variables
    ///////////////////////////////////////////////////////////////////////////

    @SerializedName(value = "id")
    long mId;

    @SerializedName(value = "object_id")
    long mObjectId;

    @SerializedName(value = "content_type_name")
    String mContentType;

    @SerializedName(value = "edited")
    long mEdited;

    @SerializedName(value = "hidden")
    boolean mHidden;

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////

    public Like() {
        /** no-op */
    }

    /**
     * Builds a new like stamped with the current time in milliseconds; a null content type, or one
     * missing from the map, leaves the string null.
     */
    public Like(long objectId, NaturalKey.ContentType contentType, boolean liked) {
        mObjectId = objectId;
        mContentType = NaturalKey.sContentTypeMap.get(contentType);
        mEdited = System.currentTimeMillis();
        mHidden = !liked;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters & Setters
    ///////////////////////////////////////////////////////////////////////////

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public long getObjectId() {
        return mObjectId;
    }

    public void setObjectId(long objectId) {
        mObjectId = objectId;
    }

    public NaturalKey.ContentType getContentType() {
        // Reverse lookup over the map: "photo.photo" gives ALBUM_PHOTO, and a null or unknown
        // string gives null. Every map value is non-null, so the equals call cannot throw.
        for (NaturalKey.ContentType contentType : NaturalKey.sContentTypeMap.keySet()) {
            if (NaturalKey.sContentTypeMap.get(contentType).equals(mContentType)) {
                return contentType;
            }
        }
        return null;
    }

    public String getContentTypeString() {
        return mContentType;
    }

    public void setContentType(NaturalKey.ContentType contentType) {
        mContentType = NaturalKey.sContentTypeMap.get(contentType);
    }

    public long getEdited() {
        return mEdited;
    }

    public void setEdited(long edited) {
        mEdited = edited;
    }

    public boolean getLiked() {
        return !mHidden;
    }

    public void setLiked(boolean liked) {
        mHidden = !liked;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Layer Supertype Overrides: Object
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object != null && Like.class.isAssignableFrom(object.getClass())) {

            Like like = (Like) object;
            // Content types are compared as enums, so two different strings absent from the map
            // both resolve to null and count as equal; mEdited is not compared.
            if (getId() != like.getId()) return false;
            if (getObjectId() != like.getObjectId()) return false;
            if (getContentType() != like.getContentType()) return false;
            if (getLiked() != like.getLiked()) return false;

            result = true;
        }
        return result;
    }

}
