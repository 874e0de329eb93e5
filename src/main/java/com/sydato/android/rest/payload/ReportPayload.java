/*
 * Gson writes the single field under the key product_identifier; the constructor passes the
 * caller's string through unchanged.
 */
package com.sydato.android.rest.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a report of a feed post or comment: the guide it was seen in.
 */
public class ReportPayload {

    @SerializedName("product_identifier") String mProductIdentifier;

    public ReportPayload(String productIdentifier) {
        mProductIdentifier = productIdentifier;
    }
}
