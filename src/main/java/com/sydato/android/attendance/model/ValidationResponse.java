/*
 * Gson model that callers can only read; password_change_needed keeps its default of false when
 * the response omits the field.
 */
package com.sydato.android.attendance.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to an invited address check: whether its account still has a temporary password.
 */
public class ValidationResponse {

    @SerializedName("password_change_needed")
    private boolean passwordChangeNeeded;

    public boolean isPasswordChangeNeeded() {
        return passwordChangeNeeded;
    }
}
