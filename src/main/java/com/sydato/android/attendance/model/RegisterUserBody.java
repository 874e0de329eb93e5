/*
 * Request body that copies a Guide's id and product identifier when constructed; Gson writes them
 * under the keys guide_id and product_identifier.
 */
package com.sydato.android.attendance.model;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.Guide;

public class RegisterUserBody {

    @SerializedName("guide_id")
    private long guideId;

    @SerializedName("product_identifier")
    private String productIdentifier;

    /**
     * Both values are read from the guide here, so a null guide throws.
     */
    public RegisterUserBody(Guide guide) {
        this.guideId = guide.getGuideId();
        this.productIdentifier = guide.getProductIdentifier();
    }

    public long getGuideId() {
        return guideId;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }
}
