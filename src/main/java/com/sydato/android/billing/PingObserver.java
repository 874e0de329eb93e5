/*
 * Final consumer of one ping upload. It removes the stored ping once the server has accepted or
 * refused it. Errors are only logged, which leaves the ping for a later pass.
 */
package com.sydato.android.billing;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import retrofit2.Response;

public class PingObserver implements Observer<Response<PingResponse>> {

    private Disposable disposable;
    private long pingId;
    private PingProvider pingProvider;

    public PingObserver(long pingId, PingProvider pingProvider) {
        this.pingId = pingId;
        this.pingProvider = pingProvider;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(Response<PingResponse> value) {
        if (value.isSuccessful() && value.body() != null) {
            // Deletes the id named in the response body's client_ping_id rather than the pingId
            // field. The request's client_ping_id was set from the local id.
            long pingId = Long.valueOf(value.body().getId());
            pingProvider.deletePing(pingId);
        } else if (value.code() == 400) {
            pingProvider.deletePing(pingId);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

}
