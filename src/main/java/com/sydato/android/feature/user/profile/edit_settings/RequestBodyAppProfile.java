/*
 * Holds four immutable strings that Gson writes out under the keys in the SerializedName
 * annotations. The constructor sets every field once and the class has no getters, so an instance
 * is only built to be serialized.
 */
package com.sydato.android.feature.user.profile.edit_settings;

import com.google.gson.annotations.SerializedName;

/**
 * The guide-specific part of a profile as saved, named as AppProfile reads it back: company,
 * position (job title), website and contact e-mail, in the order the profile editor hands them to
 * SaveProfileRequest.setAppProfile.
 */
public class RequestBodyAppProfile {

    @SerializedName("company")
    private final String company;
    @SerializedName("position")
    private final String position;
    @SerializedName("website")
    private final String website;
    /**
     * The Java name and the JSON key differ here; Gson uses the annotation, so renaming the field
     * keeps the wire key contact_email.
     */
    @SerializedName("contact_email")
    private final String contactEmail;

    public RequestBodyAppProfile(String company, String position, String website, String contactEmail) {
        this.company = company;
        this.position = position;
        this.website = website;
        this.contactEmail = contactEmail;
    }
}
