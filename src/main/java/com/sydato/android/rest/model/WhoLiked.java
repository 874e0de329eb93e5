/*
 * Holds one page of a paged list of connections, with its results, total count and next and
 * previous links read from JSON. It also carries the object id and content type the page belongs
 * to, which callers set through setters. The content type is stored as its string from
 * NaturalKey.sContentTypeMap: setContentType maps the enum to that string, and getContentType
 * searches the map to go back. The Parcel constructor and writeToParcel keep one shared field
 * order.
 */
package com.sydato.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.rest.model.NaturalKey.ContentType;

import java.util.ArrayList;
import java.util.List;

public class WhoLiked implements Parcelable {
    
    @SerializedName("results")
    private List<AttendeeConnection> mUserList;
    
    @SerializedName("count")
    private int mCount;

    @SerializedName("next")
    private String mNext;
    
    @SerializedName("previous")
    private String mPrevious;
    
    /**
     * Has no serialized name; it is set through setObjectId and carried through parcelling
     * alongside the page.
     */
    long mObjectId;
    
    /**
     * Stores the map's string value rather than the enum, so it can be parcelled with writeString
     * and returned raw by getContentTypeString.
     */
    String mContentType;
    
    public WhoLiked() {}
    
    public WhoLiked(Parcel in) {
        mCount = in.readInt();
        mNext = in.readString();
        mPrevious = in.readString();
        // Created before readTypedList fills it, so the list is never null after unparcelling;
        // writeToParcel writes an empty list in place of null.
        mUserList = new ArrayList<AttendeeConnection>();
        in.readTypedList(mUserList, AttendeeConnection.CREATOR);
        mObjectId = in.readLong();
        mContentType = in.readString();
    }
    
    public List<AttendeeConnection> getUserList() {
        return mUserList;
    }
    
    public void setUserList(List<AttendeeConnection> userList) {
        mUserList = userList;
    }
    
    public int getCount() {
        return mCount;
    }
    
    public void setCount(int count) {
        mCount = count;
    }
    
    public String getNext() {
        return mNext;
    }
    
    public void setNext(String next) {
        mNext = next;
    }
    
    public String getPrevious() {
        return mPrevious;
    }

    public void setPrevious(String previous) {
        mPrevious = previous;
    }

    public long getObjectId() {
        return mObjectId;
    }
    
    public void setObjectId(long objectId) {
        mObjectId = objectId;
    }

    public ContentType getContentType() {
        // Reverse lookup by linear scan over the map's keys, returning the first key whose value
        // equals the stored string, or null if none does. If two keys share one string, the map's
        // iteration order decides which is returned.
        for (ContentType contentType : NaturalKey.sContentTypeMap.keySet()) {
            if (NaturalKey.sContentTypeMap.get(contentType).equals(mContentType)) {
                return contentType;
            }
        }
        return null;
    }

    public String getContentTypeString() {
        return mContentType;
    }

    public void setContentType(ContentType contentType) {
        // A type missing from the map stores null, and getContentType then returns null.
        mContentType = NaturalKey.sContentTypeMap.get(contentType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order mirrors the Parcel constructor exactly; changing either one misaligns every
        // field read after the change.
        dest.writeInt(mCount);
        dest.writeString(mNext);
        dest.writeString(mPrevious);
        if (mUserList != null) {
            dest.writeTypedList(mUserList);
        } else {
            dest.writeTypedList(new ArrayList<AttendeeConnection>());
        }
        dest.writeLong(mObjectId);
        dest.writeString(mContentType);
    }

    public static final Creator<WhoLiked> CREATOR = new Creator<WhoLiked>() {

        @Override
        public WhoLiked createFromParcel(Parcel source) {
            return new WhoLiked(source);
        }

        @Override
        public WhoLiked[] newArray(int size) {
            return new WhoLiked[size];
        }
    };
}
