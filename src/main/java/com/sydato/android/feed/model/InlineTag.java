/*
 * Marks where a Tag appears inside a text as a span from a start index to an end index, and lets
 * the span move when the surrounding text shifts. It is Parcelable, nesting the Tag's own parcel
 * form, and offers a helper that copies a list of inline tags while dropping nulls.
 */
package com.sydato.android.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InlineTag implements Parcelable {

    private Tag mTag;
    private int mLocationStart;
    private int mLocationEnd;

    public InlineTag(){}

    /**
     * The end is derived from the length, so start 5 with length 3 gives an end of 8.
     */
    public InlineTag(Tag tag, int locationStart, int length){
        this.mTag = tag;
        this.mLocationStart = locationStart;
        this.mLocationEnd = locationStart + length;
    }

    /**
     * Tag's class loader is passed so the nested Tag can be recreated; the read order matches
     * writeToParcel.
     */
    public InlineTag(Parcel in){
        mTag = in.readParcelable(Tag.class.getClassLoader());
        mLocationStart = in.readInt();
        mLocationEnd = in.readInt();
    }

    public Tag getTag() {
        return mTag;
    }

    public void setTag(Tag mTag) {
        this.mTag = mTag;
    }

    public int getLocationStart() {
        return mLocationStart;
    }

    /**
     * Shifts both ends by the same amount, so the length is kept; offset -2 moves 5..8 to 3..6.
     */
    public void updateLocation(int offset){
        mLocationStart += offset;
        mLocationEnd += offset;
    }

    public int getLocationEnd() {
        return mLocationEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null tag is replaced by an empty Tag on this instance before writing, so an
        // unparcelled copy holds a non-null Tag.
        if(mTag == null){
            mTag = new Tag();
        }
        dest.writeParcelable(mTag, flags);
        dest.writeInt(mLocationStart);
        dest.writeInt(mLocationEnd);
    }

    public static final Parcelable.Creator<InlineTag> CREATOR = new Parcelable.Creator<InlineTag>() {
        public InlineTag createFromParcel(Parcel in) {
            return new InlineTag(in);
        }

        public InlineTag[] newArray(int size) {
            return new InlineTag[size];
        }
    };

    /**
     * Returns a new ArrayList without null entries. A null input yields an empty list.
     */
    public static ArrayList<InlineTag> convertToArrayList(List<InlineTag> tagsList) {
        ArrayList<InlineTag> tagsListCopy;

        if (tagsList != null) {
            // Removes all null elements from the list
            tagsListCopy = new ArrayList<>();

            for (InlineTag inlineTag : tagsList) {
                if (inlineTag != null) {
                    tagsListCopy.add(inlineTag);
                }
            }
        } else {
            tagsListCopy = new ArrayList<>();
        }

        return tagsListCopy;
    }
}
