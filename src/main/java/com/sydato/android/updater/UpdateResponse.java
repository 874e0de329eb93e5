/*
 * Gson model of bundle and guide version numbers, read from JSON keys of the same names.
 */
package com.sydato.android.updater;

import com.google.gson.annotations.SerializedName;

public class UpdateResponse {
    @SerializedName("bundleVersion")
    private int bundleVersion;

    @SerializedName("guideVersion")
    private int guideVersion;

    public int getBundleVersion() {
        return bundleVersion;
    }

    public int getGuideVersion() {
        return guideVersion;
    }
}
