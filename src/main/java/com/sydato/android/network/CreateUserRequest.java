/*
 * Collects the fields of a new account, with images wrapped as typed files and text as typed
 * strings. It sends them together with the inherited provider, bundle id and credentials in one
 * createUser call.
 */
package com.sydato.android.network;

import com.sydato.android.model.UserSignInResponse;

import java.io.File;

import support_retrofit.mime.TypedFile;
import support_retrofit.mime.TypedString;

public class CreateUserRequest extends CurrentUserRequest {

    private static final String IMAGE_MIME_TYPE = "";

    private TypedFile cover;
    private TypedFile avatar;
    private TypedString firstName;
    private TypedString lastName;
    private TypedString gender;

    public void setAvatar(File file) {
        this.avatar = new TypedFile(IMAGE_MIME_TYPE, file);
    }

    public void setCover(File cover) {
        this.cover = new TypedFile(IMAGE_MIME_TYPE, cover);
    }

    public void setFirstName(String firstName) {
        // A null name or gender becomes an empty part instead of null. Avatar, cover and any field
        // whose setter was never called are still null when the request runs.
        this.firstName = firstName == null ? new TypedString("") : new TypedString(firstName);
    }

    public void setLastName(String lastName) {
        this.lastName = lastName == null ? new TypedString("") : new TypedString(lastName);
    }

    public void setGender(String gender) {
        this.gender = gender == null ? new TypedString("") : new TypedString(gender);
    }

    @Override
    protected UserSignInResponse executeRequest(AccountApi api) {
        return api.createUser(avatar, cover, firstName, lastName, gender, provider, bundleId, credentials);
    }
}
