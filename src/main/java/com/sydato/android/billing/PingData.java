/*
 * JSON body for a ping. It extends the register payload, so every device field is sent as well,
 * and adds the product identifier, the local ping id, the user id and the space uid.
 */
package com.sydato.android.billing;

import com.google.gson.annotations.SerializedName;

public class PingData extends RegisterPayload {
    @SerializedName ("guide_product_identifier") private String productIdentifier;
    /**
     * Sent as a string. PingObserver later deletes the stored ping by the client_ping_id found in
     * the response.
     */
    @SerializedName ("client_ping_id") private String clientPingId;
    @SerializedName ("guide_user_id") private String guideUserId;
    @SerializedName ("space_uid") private String spaceUid;

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public void setGuideUserId(String guideUserId) {
        this.guideUserId = guideUserId;
    }

    public void setClientPingId(String clientPingId) {
        this.clientPingId = clientPingId;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public String getClientPingId() {
        return clientPingId;
    }

    public String getGuideUserId() {
        return guideUserId;
    }

    public String getSpaceUid() {
        return spaceUid;
    }

    public void setSpaceUid(String spaceUid) {
        this.spaceUid = spaceUid;
    }
}
