/*
 * Gson request body for a password change, serialized as old_password and new_password; both
 * fields are set once in the constructor.
 */
package com.sydato.android.attendance.model;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordBody {

    @SerializedName("old_password")
    private final String oldPassword;
    @SerializedName("new_password")
    private final String newPassword;

    public ChangePasswordBody(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
