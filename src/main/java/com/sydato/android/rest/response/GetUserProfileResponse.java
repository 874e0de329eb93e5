/*
 * Legacy response whose user sits two levels down, under "data" and then "user". Callers reach it
 * through getUserProfileData().getUser(), and getUserProfileData() returns null when "data" is
 * absent.
 */
package com.sydato.android.rest.response;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.rest.model.User;

public class GetUserProfileResponse extends LegacyBaseResponse {
    @SerializedName("data")
    private UserProfileData mUserProfileData;

    public UserProfileData getUserProfileData() {
        return mUserProfileData;
    }
    public void setUserProfileData(UserProfileData userProfileData) {
        mUserProfileData = userProfileData;
    }

    public class UserProfileData {
        @SerializedName("user")
        private User mUser;

        public User getUser() {
            return mUser;
        }
        public void setUser(User user) {
            mUser = user;
        }
    }
}
