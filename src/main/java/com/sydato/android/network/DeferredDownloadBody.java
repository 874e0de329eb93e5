/*
 * Request body only: the final fields are set once and have no getters. Gson writes them under the
 * snake_case keys given by SerializedName. guideId is an Integer rather than an int, so it can
 * stay null.
 */
package com.sydato.android.network;

import com.google.gson.annotations.SerializedName;

/**
 * Registers this device's fingerprint for a deferred guide download. The guide fields name the
 * guide to hand out later; they stay null (and are left out of the JSON) when the app sends it.
 */
public class DeferredDownloadBody {

    @SerializedName("domain")      private final String domain;
    @SerializedName("fingerprint") private final String fingerprint;
    @SerializedName("guide_uri")   private final String guideUri;
    @SerializedName("guide_id")    private final Integer guideId;

    public DeferredDownloadBody(String domain, String fingerprint, String guideUri, Integer guideId) {
        this.domain = domain;
        this.fingerprint = fingerprint;
        this.guideUri = guideUri;
        this.guideId = guideId;
    }
}
