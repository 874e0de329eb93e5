/*
 * Holds one linked account of a user, filled by Gson from JSON and parcelled as an element of
 * User's typed account list. The Parcel constructor and writeToParcel must keep the same field
 * order and types: the id as a long, then eight strings. Equality compares all nine fields, while
 * the hash uses only the id. Equal accounts therefore always hash the same, but accounts with the
 * same id and different content share a hash bucket in hash-based collections.
 */
package com.sydato.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;

public class UserAccount implements Parcelable {

    /**
     * A boxed Long, unlike User's int id, so it stays null when the JSON has no id.
     */
    @SerializedName("id")
    public Long mId;

    @SerializedName("uuid")
    public String mUuid;

    @SerializedName("name")
    public String mName;

    @SerializedName("provider")
    public String mProvider;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("email")
    public String mEmail;

    @SerializedName("screen_name")
    public String mScreenName;

    @SerializedName("profile_picture")
    public String mProfilePicture;

    @SerializedName("profile_link")
    public String mProfileLink;

    public UserAccount() {
    }
    
    /**
     * User's readTypedList calls this through CREATOR once for each account, so each call must
     * consume exactly what one writeToParcel produced.
     */
    public UserAccount(Parcel in) {
        // readLong returns a primitive that is autoboxed here, so after unparcelling the id is
        // never null.
        mId = in.readLong();
        mUuid = in.readString();
        mName = in.readString();
        mProvider = in.readString();
        mUrl = in.readString();
        mEmail = in.readString();
        mScreenName = in.readString();
        mProfilePicture = in.readString();
        mProfileLink = in.readString();
    }

    public Long getId() {
        return mId;
    }
    
    public void setId(Long id) {
        mId = id;
    }
    
    public String getUuid() {
        return mUuid;
    }
    
    public void setUuid(String uuid) {
        mUuid = uuid;
    }
    
    public String getName() {
        return mName;
    }
    
    public void setName(String name) {
        mName = name;
    }
    
    public String getProvider() {
        return mProvider;
    }
    
    public void setProvider(String provider) {
        mProvider = provider;
    }
    
    public String getUrl() {
        return mUrl;
    }
    
    public void setUrl(String url) {
        mUrl = url;
    }
    
    public String getEmail() {
        return mEmail;
    }
    
    public void setEmail(String email) {
        mEmail = email;
    }
    
    public String getScreenName() {
        return mScreenName;
    }
    
    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }
    
    public String getProfilePicture() {
        return mProfilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        mProfilePicture = profilePicture;
    }
    
    public String getProfileLink() {
        return mProfileLink;
    }
    
    public void setProfileLink(String profileLink) {
        mProfileLink = profileLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout that the Parcel constructor reads back,
        // beginning with the id as a primitive long.
        dest.writeLong(mId);
        dest.writeString(mUuid);
        dest.writeString(mName);
        dest.writeString(mProvider);
        dest.writeString(mUrl);
        dest.writeString(mEmail);
        dest.writeString(mScreenName);
        dest.writeString(mProfilePicture);
        dest.writeString(mProfileLink);
    }

    @Override
    public boolean equals(Object obj) {
        // isAssignableFrom also accepts subclasses of UserAccount on the other side.
        boolean isValid = (obj != null && UserAccount.class.isAssignableFrom(obj.getClass()));
        if (isValid) {
            UserAccount other = (UserAccount) obj;
            // Compares every field by value, the id included, so distinct instances with the same
            // content are equal.
            isValid = ComparisonUtil.equals(this.getId(), other.getId()) &&
                    ComparisonUtil.equals(this.getUuid(), other.getUuid()) &&
                    ComparisonUtil.equals(this.getName(), other.getName()) &&
                    ComparisonUtil.equals(this.getProvider(), other.getProvider()) &&
                    ComparisonUtil.equals(this.getUrl(), other.getUrl()) &&
                    ComparisonUtil.equals(this.getEmail(), other.getEmail()) &&
                    ComparisonUtil.equals(this.getScreenName(), other.getScreenName()) &&
                    ComparisonUtil.equals(this.getProfilePicture(), other.getProfilePicture()) &&
                    ComparisonUtil.equals(this.getProfileLink(), other.getProfileLink());
        }

        return isValid;
    }

    @Override
    public int hashCode() {
        // The hash uses only the id, which stays consistent with equals because equal accounts
        // share an id. For example, two accounts with id 5 and different names hash alike but are
        // not equal; a null id hashes to 0.
        return getId() != null ? getId().hashCode() : 0;
    }

    /**
     * Passed by User to readTypedList so that each element of the account list is rebuilt through
     * the Parcel constructor.
     */
    public static final Creator<UserAccount> CREATOR = new Creator<UserAccount>() {
        @Override
        public UserAccount createFromParcel(Parcel source) {
            return new UserAccount(source);
        }

        @Override
        public UserAccount[] newArray(int size) {
            return new UserAccount[size];
        }
    };
}
