package com.sydato.android.feature.user.profile.edit_settings;

import com.google.gson.annotations.SerializedName;

/**
 * The guide-specific part of a profile as saved: job title, company and social handles.
 */
public class RequestBodyAppProfile {

    @SerializedName("position")
    private final String jobTitle;
    @SerializedName("company")
    private final String company;
    @SerializedName("twitter")
    private final String twitter;
    @SerializedName("linkedin")
    private final String linkedin;

    public RequestBodyAppProfile(String jobTitle, String company, String twitter, String linkedin) {
        this.jobTitle = jobTitle;
        this.company = company;
        this.twitter = twitter;
        this.linkedin = linkedin;
    }
}
