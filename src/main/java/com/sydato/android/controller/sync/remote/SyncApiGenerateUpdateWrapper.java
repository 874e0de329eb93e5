/*
 * Adapts the sync API's generate-update call to the update-generator interface. Each request
 * fetches the current JWT from the provider, passes it with the given timestamp, and returns the
 * server's JSON object unchanged.
 */
package com.sydato.android.controller.sync.remote;

import com.google.gson.JsonObject;
import com.sydato.android.core.sync.remote.ApiGenerateUpdate;
import com.sydato.android.network.SyncApi;

public class SyncApiGenerateUpdateWrapper implements ApiGenerateUpdate {

    private final SyncApi updateApi;
    private final JwtProvider jwtProvider;

    public SyncApiGenerateUpdateWrapper(SyncApi updateApi, JwtProvider jwtProvider) {
        this.updateApi = updateApi;
        this.jwtProvider = jwtProvider;
    }

    @Override
    public JsonObject generateUpdate(long timestamp) {

        String jwt = jwtProvider.getJwt();

        return updateApi.generateUpdate(jwt, timestamp);
    }
}
