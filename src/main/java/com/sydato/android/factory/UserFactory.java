/*
 * Copies a UserProfile field by field into a new User. This covers both ids (including the legacy
 * id), the names, contact details, gender, images, app profile and accounts. User fields not set
 * here keep their defaults, and a null profile fails at the first field read.
 */
package com.sydato.android.factory;

import com.sydato.android.rest.model.User;
import com.sydato.android.rest.model.UserProfile;

/**
 * The app's user from a profile as the profile API returns it.
 */
public class UserFactory {

    public static User createUser(UserProfile profile) {
        User user = new User();
        user.setId(profile.id);
        user.setIdLegacy(profile.idLegacy);
        user.setFirstName(profile.firstName);
        user.setLastName(profile.lastName);
        user.setEmail(profile.email);
        user.setPhoneNumber(profile.phoneNumber);
        user.setGender(profile.gender);
        user.setAvatar(profile.avatar);
        user.setCover(profile.cover);
        user.setAppProfile(profile.appProfile);
        user.setUserAccountList(profile.accounts);
        return user;
    }
}
