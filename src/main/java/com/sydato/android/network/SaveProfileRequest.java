/*
 * Collects profile fields through setters and sends them in one saveProfile multipart call for the
 * user given to the constructor. A field whose setter is never called stays null.
 */
package com.sydato.android.network;

import com.sydato.android.feature.user.profile.edit_settings.RequestBodyAppProfile;
import com.sydato.android.model.SaveProfileResponse;
import com.sydato.android.util.AccountUtil;

import java.io.File;

import support_retrofit.mime.TypedFile;
import support_retrofit.mime.TypedString;

public class SaveProfileRequest extends ApiRequest<SaveProfileResponse> {

    private static final String IMAGE_MIME_TYPE = "";

    /**
     * Used as the first argument of saveProfile; the JWT travels beside it.
     */
    private final int userId;
    private final String jwtHeader;
    private TypedFile avatar;
    private TypedString firstName;
    private TypedString lastName;
    private TypedString phoneNumber;
    private TypedString gender;
    private RequestBodyAppProfile appProfile;

    /**
     * Wraps the file as a typed part; the file is read only when the request is sent.
     */
    public void setAvatar(File avatarFile) {
        avatar = new TypedFile(IMAGE_MIME_TYPE, avatarFile);
    }

    public void setFirstName(String firstName) {
        // A null name is sent as an empty text part rather than left unset. The phone number
        // setter does the same.
        this.firstName = firstName == null ? new TypedString("") : new TypedString(firstName);
    }

    public void setLastName(String lastName) {
        this.lastName = lastName == null ? new TypedString("") : new TypedString(lastName);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber == null ? new TypedString("") : new TypedString(phoneNumber);
    }

    public void setGender(String gender) {
        // Converts to the newer API's gender form first; a null result from that is sent as an
        // empty part as well.
        gender = AccountUtil.convertGenderToNewAPI(gender);
        this.gender = gender == null ? new TypedString("") : new TypedString(gender);
    }

    public void setAppProfile(String jobTitle, String company, String twitter, String linkedin) {
        // Job title, company and social handles travel together as one app profile body.
        this.appProfile = new RequestBodyAppProfile(jobTitle, company, twitter, linkedin);
    }

    public SaveProfileRequest(int userId, String jwtHeader) {
        this.userId = userId;
        this.jwtHeader = jwtHeader;
    }

    @Override
    protected SaveProfileResponse executeRequest(AccountApi api) {
        // Sends every field, including ones that are still null.
        return api.saveProfile(userId, jwtHeader, avatar, firstName, lastName, phoneNumber, gender, appProfile);
    }

    /**
     * Makes the same call as executeRequest with the same arguments.
     */
    protected SaveProfileResponse enqueueRequest(AccountApi api) {
        return api.saveProfile(userId, jwtHeader, avatar, firstName, lastName, phoneNumber, gender, appProfile);
    }

    public interface Callback {
        void onSuccess();
        void onFailure();
    }

}
