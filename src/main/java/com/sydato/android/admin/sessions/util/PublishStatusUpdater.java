/*
 * Fetches the current guide's publish status and stores in GlobalsUtil whether the guide counts as
 * published, then posts a PublishStatusUpdate on the default EventBus so listeners can refresh.
 * Only one call is tracked at a time: update cancels the previous call before enqueuing a new one.
 * Both callbacks clear currentCall, so a later cancelPending does nothing once a call has
 * finished.
 */
package com.sydato.android.admin.sessions.util;

import android.content.Context;

import com.sydato.android.admin.util.AdminApi;
import com.sydato.android.admin.util.PublishStatus;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishStatusUpdater implements Callback<PublishStatus> {
    private AdminApi api = RetrofitProvider.newBuilderApi(AdminApi.class);
    private Call<PublishStatus> currentCall;
    private Context context;

    public PublishStatusUpdater(Context context) {
        this.context = context;
    }

    /**
     * Cancelling first means a quick run of update calls acts only on the last response; the int
     * cast narrows GUIDE_ID for the id parameter.
     */
    public void update() {
        cancelPending();
        currentCall = api.getPublishStatus((int) GlobalsUtil.GUIDE_ID);
        currentCall.enqueue(this);
    }

    public void cancelPending() {
        if (currentCall != null) {
            currentCall.cancel();
        }
        currentCall = null;
    }

    @Override
    public void onResponse(final Call<PublishStatus> call,
                           final Response<PublishStatus> response) {
        currentCall = null;
        if (response.isSuccessful()) {
            // PUBLISHED, IN_PUBLISHING_QUEUE and PENDING_APPROVAL all set the flag true, and any
            // other status sets it false. An unsuccessful response changes nothing and posts no
            // event.
            GlobalsUtil.setGuideIsPublished(response.body().getStatus() == PublishStatus.PUBLISHED
                    || response.body().getStatus() == PublishStatus.IN_PUBLISHING_QUEUE
                    || response.body().getStatus() == PublishStatus.PENDING_APPROVAL);
            EventBus.getDefault().post(new PublishStatusUpdate());
        }
    }

    @Override
    public void onFailure(final Call<PublishStatus> call, Throwable e) {
        currentCall = null;
        e.printStackTrace();
    }

    public class PublishStatusUpdate {
    }
}
