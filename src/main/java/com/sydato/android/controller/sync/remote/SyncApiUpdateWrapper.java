/*
 * Sends local changes to the sync API but skips the call when the payload's objects entry is
 * missing, not an array, or empty. Otherwise it passes the device's push registration ID and the
 * current JWT along with the payload.
 */
package com.sydato.android.controller.sync.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.core.sync.remote.ApiUpdate;
import com.sydato.android.network.SyncApi;
import com.sydato.android.util.push.Push;

public class SyncApiUpdateWrapper implements ApiUpdate {

    private final SyncApi updateApi;
    private final JwtProvider jwtProvider;

    public SyncApiUpdateWrapper(SyncApi updateApi, JwtProvider jwtProvider) {
        this.updateApi = updateApi;
        this.jwtProvider = jwtProvider;
    }

    @Override
    public void update(JsonObject payload) {

        boolean isEmpty = isEmpty(payload);

        if (!isEmpty) {
            String jwt = jwtProvider.getJwt();
            updateApi.update(Push.get(GuidebookApplication.INSTANCE).getRegID(), jwt, payload);
        }
    }

    private static boolean isEmpty(JsonObject payload) {

        JsonElement objects = payload.get("objects");

        // For example {"objects": []} and {"objects": {}} both count as empty, while {"objects":
        // [1]} is sent.
        return objects == null || !objects.isJsonArray() || objects.getAsJsonArray().size() == 0;
    }
}
