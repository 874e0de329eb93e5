/*
 * A lightweight space reference holding a UID, a name and an icon image set, filled from JSON by
 * Gson through the field names in @SerializedName. It can be written to an Android Parcel and read
 * back. It compares by value over all three fields.
 */
package com.sydato.android.spaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.model.Image;
import com.sydato.android.model.ImageSet;

public class Subspace implements Parcelable {

    @SerializedName("uid")
    private String uid;

    @SerializedName("name")
    private String name;

    @SerializedName("icon_image")
    private ImageSet iconImage;

    public Subspace(String uid, String name, ImageSet iconImage) {
        this.uid = uid;
        this.name = name;
        this.iconImage = iconImage;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageSet getIconImage() {
        return iconImage;
    }

    public void setIconImage(ImageSet iconImage) {
        this.iconImage = iconImage;
    }

    /**
     * Two Subspaces are equal only when uid, name and iconImage all match, with null equal only to
     * null. hashCode mixes the same three fields, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Subspace subspace = (Subspace) o;

        if (uid != null ? !uid.equals(subspace.uid) : subspace.uid != null) return false;
        if (name != null ? !name.equals(subspace.name) : subspace.name != null) return false;
        return iconImage != null ? iconImage.equals(subspace.iconImage) : subspace.iconImage == null;

    }

    @Override
    public int hashCode() {
        // Each field adds its hash, or 0 when null, after multiplying the running total by 31.
        int result = uid != null ? uid.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (iconImage != null ? iconImage.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order uid, name, icon list, and the Parcel constructor must read
     * them back in exactly that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeList(this.iconImage);
    }

    /**
     * iconImage is always a fresh ImageSet here, filled from the parcel with Image's class loader,
     * so after unparceling it is never null.
     */
    protected Subspace(Parcel in) {
        this.uid = in.readString();
        this.name = in.readString();
        this.iconImage = new ImageSet();
        in.readList(this.iconImage, Image.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild Subspace objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Subspace> CREATOR
            = new Parcelable.Creator<Subspace>() {
        public Subspace createFromParcel(Parcel source) {
            return new Subspace(source);
        }

        public Subspace[] newArray(int size) {
            return new Subspace[size];
        }
    };
}
