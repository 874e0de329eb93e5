/*
 * Holds one listed guide as Gson fills it from the server's JSON, each field bound to the key in
 * its @SerializedName, and carries it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel move the same eighteen fields in the same order, so any field
 * added or moved must change in both. equals and hashCode look at only a few identity fields, so
 * two guides can be equal while their images, flags or spaces differ. descriptionHtml and
 * minAppVersionAndroid have no setters and are filled only by Gson or a Parcel.
 */
package com.sydato.android.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.model.ImageSet;
import com.sydato.android.spaces.Subspace;

import java.util.List;

/**
 * A guide as the home feed, search and guide pages list it (not downloaded): what it is, when and
 * where it runs, its images, its gates (invite only, login, preview, minimum app version) and the
 * spaces it belongs to. Dates are builder time strings in the guide's time zone.
 */
public class HomeGuide implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("product_identifier")
    private String productIdentifier;
    @SerializedName("name")
    private String name;
    @SerializedName("description_html")
    private String descriptionHtml;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("timezone")
    private String timezone;
    @SerializedName("evergreen")
    private boolean evergreen;
    @SerializedName("venue")
    private Venue venue;
    @SerializedName("icon")
    private ImageSet icon;
    @SerializedName("icon_raw")
    private ImageSet iconRaw;
    @SerializedName("cover")
    private ImageSet cover;
    @SerializedName("invite_only")
    private boolean inviteOnly;
    @SerializedName("login_required")
    private boolean loginRequired;
    @SerializedName("is_preview")
    private boolean preview;
    @SerializedName("owner_id")
    private int ownerId;
    @SerializedName("min_app_version_android")
    private int minAppVersionAndroid;
    @SerializedName("spaces")
    private List<Subspace> spaces;

    /**
     * Gson can build through this constructor; keys missing from the JSON leave their fields at
     * null, 0 or false.
     */
    public HomeGuide() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescriptionHtml() {
        return descriptionHtml;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public boolean isEvergreen() {
        return evergreen;
    }

    public void setEvergreen(boolean evergreen) {
        this.evergreen = evergreen;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public ImageSet getIcon() {
        return icon;
    }

    public void setIcon(ImageSet icon) {
        this.icon = icon;
    }

    public ImageSet getIconRaw() {
        return iconRaw;
    }

    public void setIconRaw(ImageSet iconRaw) {
        this.iconRaw = iconRaw;
    }

    public ImageSet getCover() {
        return cover;
    }

    public void setCover(ImageSet cover) {
        this.cover = cover;
    }

    public boolean isInviteOnly() {
        return inviteOnly;
    }

    public void setInviteOnly(boolean inviteOnly) {
        this.inviteOnly = inviteOnly;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getMinAppVersionAndroid() {
        return minAppVersionAndroid;
    }

    public List<Subspace> getSpaces() {
        return spaces;
    }

    public void setSpaces(List<Subspace> spaces) {
        this.spaces = spaces;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a Parcel carries no field names,
     * so a swapped or missing read shifts every later value.
     */
    protected HomeGuide(Parcel in) {
        id = in.readInt();
        productIdentifier = in.readString();
        name = in.readString();
        descriptionHtml = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        timezone = in.readString();
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        evergreen = in.readByte() != 0;
        // The venue and the three image sets go through Java serialization, so each cast must
        // match the object written in the same slot.
        venue = (Venue) in.readSerializable();
        icon = (ImageSet) in.readSerializable();
        iconRaw = (ImageSet) in.readSerializable();
        cover = (ImageSet) in.readSerializable();
        inviteOnly = in.readByte() != 0;
        loginRequired = in.readByte() != 0;
        preview = in.readByte() != 0;
        ownerId = in.readInt();
        minAppVersionAndroid = in.readInt();
        // Rebuilds the list with Subspace.CREATOR to match writeTypedList; a null list is written
        // as a null marker and comes back null.
        spaces = in.createTypedArrayList(Subspace.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(productIdentifier);
        dest.writeString(name);
        dest.writeString(descriptionHtml);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(timezone);
        // Must stay in step with the Parcel constructor above: same types, same order.
        dest.writeByte((byte) (evergreen ? 1 : 0));
        dest.writeSerializable(venue);
        dest.writeSerializable(icon);
        dest.writeSerializable(iconRaw);
        dest.writeSerializable(cover);
        dest.writeByte((byte) (inviteOnly ? 1 : 0));
        dest.writeByte((byte) (loginRequired ? 1 : 0));
        dest.writeByte((byte) (preview ? 1 : 0));
        dest.writeInt(ownerId);
        dest.writeInt(minAppVersionAndroid);
        dest.writeTypedList(spaces);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags bitmask is 0.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild guides from a Parcel; newArray
     * lets it size arrays of them.
     */
    public static final Creator<HomeGuide> CREATOR = new Creator<HomeGuide>() {
        @Override
        public HomeGuide createFromParcel(Parcel in) {
            return new HomeGuide(in);
        }

        @Override
        public HomeGuide[] newArray(int size) {
            return new HomeGuide[size];
        }
    };

    /**
     * The same guide as listed at the same time: same id, product identifier, name and dates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match, so a HomeGuideDownloading never equals a plain HomeGuide, even
        // with the same id and dates.
        if (o == null || getClass() != o.getClass()) return false;
        HomeGuide that = (HomeGuide) o;
        return id == that.id
                && eq(productIdentifier, that.productIdentifier)
                && eq(name, that.name)
                && eq(startDate, that.startDate)
                && eq(endDate, that.endDate);
    }

    private static boolean eq(Object a, Object b) {
        // Null-safe equality: two nulls are equal, a null and a value are not.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal guides always hash alike; guides
        // differing only in name or dates share a hash and equals tells them apart. Example: id 7
        // with a null product identifier gives 31 * 7 = 217.
        return 31 * id + (productIdentifier != null ? productIdentifier.hashCode() : 0);
    }
}
