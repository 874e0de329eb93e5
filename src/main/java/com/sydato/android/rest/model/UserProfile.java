/*
 * Plain public-field holder of a user's profile, with staff and verified flags added, and no
 * parcelling, equality or JSON name mapping of its own.
 */
package com.sydato.android.rest.model;

import java.util.List;

public class UserProfile {

    public String phoneNumber;
    public String idLegacy;
    public String firstName;
    public AppProfile appProfile;
    public String gender;
    public String cover;
    public String email;
    public List<UserAccount> accounts;
    public String avatar;
    public String lastName;
    public int id;
    public boolean isStaff;
    public boolean verified;

    public UserProfile() {
    }

}
