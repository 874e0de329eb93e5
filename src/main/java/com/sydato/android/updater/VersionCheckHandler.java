/*
 * Handles the version-info answer for one guide by comparing the server's bundle and guide
 * versions with those taken from the guide summary. When either differs, it queues a manifest
 * request whose callback is a new UpdateController. The user only hears about "no updates" or an
 * error, through UpdateController's static methods, when they started the check themselves.
 */
package com.sydato.android.updater;

import android.content.Context;

import com.sydato.android.Space;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.rest.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VersionCheckHandler implements Callback<UpdateResponse> {

    private int bundleVersion;
    private int guideVersion;
    private String spaceUid;
    private String productIdentifier;
    private UpdateApi api;
    /**
     * True when the user started the check. It gates every user-facing outcome here and is passed
     * on to the UpdateController.
     */
    private boolean requestUpdate = false;
    private Context appContext;

    public VersionCheckHandler(GuideSummary guideSummary, Space space, boolean requestUpdate, Context c) {
        this.requestUpdate = requestUpdate;
        init(guideSummary, space, c);
    }

    private void init(GuideSummary guideSummary, Space space, Context c) {
        bundleVersion = guideSummary.bundleVersion;
        guideVersion = guideSummary.guideVersion;
        appContext = c;
        productIdentifier = guideSummary.productIdentifier;
        spaceUid = space.getUid();
        api = RetrofitProvider.newBuilderApi(UpdateApi.class);
    }

    @Override
    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> res) {
        if (res.isSuccessful()) {
            UpdateResponse updateResponse = res.body();

            // An update exists if either number differs. For example, bundle 3 and guide 7 locally
            // against 3 and 8 from the server counts as an update.
            boolean noUpdateAvailable = updateResponse.getBundleVersion() == bundleVersion
                    && updateResponse.getGuideVersion() == guideVersion;

            // Checked only when the versions differ. If the controller reports this product as
            // already updating, no manifest request is queued and the case is handled like "no
            // update".
            boolean guideUpdating = !noUpdateAvailable && UpdateController.isGuideUpdating(productIdentifier);

            if (!noUpdateAvailable && !guideUpdating) {
                UpdateController controller = new UpdateController(
                        productIdentifier, spaceUid, appContext, requestUpdate);
                api.getManifest(productIdentifier, spaceUid).enqueue(controller);
            } else {
                if (requestUpdate) {
                    UpdateController.noUpdatesAvailable();
                }
            }
        } else {
            if (requestUpdate) {
                UpdateController.errorOccurred();
            }
        }
    }

    @Override
    public void onFailure(Call<UpdateResponse> call, Throwable t) {
        t.printStackTrace();
	    if (requestUpdate) {
            UpdateController.errorOccurred();
        }
    }

}
