/*
 * Gson reads this from the "gb_url" key; getGbUrl returns null when the key is absent.
 */
package com.sydato.android.offboarding;

import com.google.gson.annotations.SerializedName;

/**
 * The server's offboarding state: the link into the Guidebook app, or none while the app is not
 * being retired.
 */
public class OffboardingResponse {

    @SerializedName("gb_url")
    private String gbUrl;

    public String getGbUrl() {
        return gbUrl;
    }
}
