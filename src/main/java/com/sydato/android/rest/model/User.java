/*
 * Holds a user record that Gson fills from JSON through the serialized names and that moves
 * between Android components as a Parcelable. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, and CREATOR sends parcel reads to that constructor.
 * Equality and the hash both depend only on the legacy id string, so users with the same legacy id
 * are equal whatever their other fields hold. getName passes name formatting to LocaleUtil.
 */
package com.sydato.android.rest.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;
import com.sydato.android.util.LocaleUtil;

import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable{
    
    @SerializedName("phone_number")
    protected String mPhoneNumber;
    
    @SerializedName("updated")
    protected long mUpdated;
    
    @SerializedName("user_id")
    protected String mIdLegacy;
    
    @SerializedName("firstName")
    protected String mFirstName;
    
    @SerializedName("app_profile")
    protected AppProfile mAppProfile;
    
    @SerializedName("gender")
    protected String mGender;
    
    @SerializedName("cover")
    protected String mCover;
    
    @SerializedName("email")
    protected String mEmail;
    
    @SerializedName("headline")
    protected String mHeadline;
    
    @SerializedName("accounts")
    protected List<UserAccount> mUserAccountList;
    
    @SerializedName("avatar")
    protected String mAvatar;
    
    @SerializedName("lastName")
    protected String mLastName;
    
    @SerializedName("id")
    protected int mId;
    
    public User() {}
    
    /**
     * Reads the fields with the same types and in the same order as writeToParcel. Adding,
     * removing or reordering a field in one method and not the other misaligns every later read.
     */
    public User(Parcel in) {
        mPhoneNumber = in.readString();
        mUpdated = in.readLong();
        mIdLegacy = in.readString();
        mFirstName = in.readString();
        // AppProfile's class loader is needed so the nested parcelable can be created. A null
        // profile written by writeParcelable comes back as null.
        mAppProfile = in.readParcelable(AppProfile.class.getClassLoader());
        mGender = in.readString();
        mCover = in.readString();
        mEmail = in.readString();
        mHeadline = in.readString();
        // The list is created before readTypedList fills it, so after unparcelling the account
        // list is never null. A null list on the writing side arrives as an empty one.
        mUserAccountList = new ArrayList<UserAccount>();
        in.readTypedList(mUserAccountList, UserAccount.CREATOR);
        mAvatar = in.readString();
        mLastName = in.readString();
        mId = in.readInt();
    }
    
    public String getPhoneNumber() {
        return mPhoneNumber;
    }
    
    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }
    
    public long getUpdated() {
        return mUpdated;
    }
    
    public void setUpdated(long updated) {
        mUpdated = updated;
    }
    
    public String getIdLegacy() {
        return mIdLegacy;
    }
    
    public void setIdLegacy(String idLegacy) {
        mIdLegacy = idLegacy;
    }
    
    public String getFirstName() {
        return mFirstName;
    }
    
    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public AppProfile getAppProfile() {
        return mAppProfile;
    }

    public void setAppProfile(AppProfile appProfile) {
        mAppProfile = appProfile;
    }
    
    public String getGender() {
        return mGender;
    }
    
    public void setGender(String gender) {
        mGender = gender;
    }
    
    public String getCover() {
        return mCover;
    }
    
    public void setCover(String cover) {
        mCover = cover;
    }
    
    public String getEmail() {
        return mEmail;
    }
    
    public void setEmail(String email) {
        mEmail = email;
    }
    
    public String getHeadline() {
        return mHeadline;
    }
    
    public void setHeadline(String headline) {
        mHeadline = headline;
    }
    
    public List<UserAccount> getUserAccountList() {
        return mUserAccountList;
    }
    
    public void setUserAccountList(List<UserAccount> userAccountList) {
        mUserAccountList = userAccountList;
    }
    
    public String getAvatar() {
        return mAvatar;
    }
    
    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }
    
    public String getLastName() {
        return mLastName;
    }
    
    public void setLastName(String lastName) {
        mLastName = lastName;
    }
    
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }
    
    /**
     * Hands the context and both name parts to LocaleUtil, which decides the order and format of
     * the result.
     */
    public String getName(Context context) {
        return LocaleUtil.getName(context, getFirstName(), getLastName());
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getPhoneNumber());
        dest.writeLong(getUpdated());
        dest.writeString(getIdLegacy());
        dest.writeString(getFirstName());
        // The caller's flags are passed on so the nested profile is written under the same flags.
        dest.writeParcelable(getAppProfile(), flags);
        dest.writeString(getGender());
        dest.writeString(getCover());
        dest.writeString(getEmail());
        dest.writeString(getHeadline());
        // A null list is written as an empty typed list, which keeps the stream layout fixed for
        // the constructor's readTypedList.
        if (getUserAccountList() != null) {
            dest.writeTypedList(getUserAccountList());
        } else {
            dest.writeTypedList(new ArrayList<UserAccount>());
        }
        dest.writeString(getAvatar());
        dest.writeString(getLastName());
        dest.writeInt(getId());
    }

    @Override
    public boolean equals(Object obj) {
        // isAssignableFrom also accepts subclasses, so a subclass instance can equal a plain User
        // that has the same legacy id.
        boolean isValid = (obj != null && User.class.isAssignableFrom(obj.getClass()));
        if (isValid) {
            User other = (User) obj;
            // Only the legacy id is compared; the numeric id and all other fields are ignored.
            isValid = ComparisonUtil.equals(this.getIdLegacy(), other.getIdLegacy());
        }
        return isValid;
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal users get equal hashes; a null legacy id hashes
        // to 0.
        String idLegacy = getIdLegacy();
        return idLegacy != null ? idLegacy.hashCode() : 0;
    }

    /**
     * Android uses this to rebuild users from a parcel and to allocate typed arrays of them.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
