/*
 * Gson writes the two package-private fields under the keys user_id and nonce; only the
 * constructor sets them.
 */
package com.sydato.android.rest.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for a messaging identity token: the user to sign in and the messaging
 * service's challenge nonce, which the token must repeat.
 */
public class LayerAuthPayload {

    @SerializedName("user_id") String mUserId;
    @SerializedName("nonce") String mNonce;

    public LayerAuthPayload(String userId, String nonce) {
        mUserId = userId;
        mNonce = nonce;
    }
}
