/*
 * Queues billing pings locally and uploads them to the billing API once a device key exists,
 * registering the device first when it does not. Each session start stores a ping and then runs an
 * upload pass. With a key, each stored ping goes through its own Rx chain ending in a
 * PingObserver. Without a key, the pass requests one and runs again once it is stored. A 401
 * clears the key, so the next pass registers again. Subclasses supply the storage, key, API, user,
 * clock and scheduler collaborators.
 */
package com.sydato.android.billing;

import android.content.Context;

import com.sydato.android.BillingPing;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.util.AnalyticsTrackerUtil;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class AbstractBillingManager {

    protected Context context;

    public AbstractBillingManager(Context context) {
        this.context = context;
    }

    public void onAppStart() {
        sendCachedPings();
    }

    /**
     * The ping is saved before any sending, so it survives a failed or interrupted upload. The
     * user id stays unset when nobody is logged in.
     */
    public void onSessionStart(String productIdentifier, String spaceUid) {
        BillingPing ping = new BillingPing();
        ping.setProductIdentifier(productIdentifier);
        ping.setSpaceUid(spaceUid);
        if (getUserProvider().isLoggedIn()) {
            ping.setUserId(getUserProvider().getUserId());
        }
        ping.setStartTime(getTimestampProvider().getTime());
        getPingProvider().savePing(ping);
        sendCachedPings();
    }

    /**
     * Synchronized so concurrent callers on this instance do not interleave their passes. The
     * requests themselves run on the subscription scheduler, so the lock covers only building and
     * subscribing the chains.
     */
    public synchronized void sendCachedPings() {
        if (getKeyProvider().hasKey()) {
            for(BillingPing ping : getPingProvider().getPings()) {
                getApi().ping(buildPingData(ping)).subscribeOn(getSubscriptionScheduler()).observeOn(getObserverScheduler()).flatMap(response -> {
                    Observable<Response<PingResponse>> result;

                    // Status mapping: 2xx and 400 reach the observer, which deletes the ping. 401
                    // and 503 complete empty, so the ping stays stored for a later pass. Any other
                    // code becomes an error; for example, a 500 makes retry(3) resubscribe and
                    // re-send the request up to 3 more times before the observer logs it.
                    if (response.isSuccessful() || response.code() == 400) {
                        // accept successful responses and 400 responses
                        result = Observable.just(response);
                    }
                    //if auth is not correct
                    else if (response.code() == 401) {
                        // Checked again because an earlier 401 in the same pass may already have
                        // cleared the key; this avoids clearing and re-registering a second time.
                        if (getKeyProvider().hasKey()) {
                            onSdidInvalid();
                        }

                        //don't retry
                        result = Observable.empty();
                    } else if (response.code() == 503) {

                        //don't retry if it's a 503
                        result = Observable.empty();
                    } else {
                        result = Observable.error(new HttpException(response));

                    }

                    return result;
                }).doOnError(Throwable::printStackTrace).retry(3).subscribe(new PingObserver(ping.getId(), getPingProvider()));

            }
        } else {
            // register emits a single key. Errors are only logged, so the pings wait in storage
            // for a later pass.
            getApi().register(generateRegisterPayload()).subscribeOn(getSubscriptionScheduler()).observeOn(getObserverScheduler()).subscribe(billingKey -> {
                getKeyProvider().setKey(billingKey);
                sendCachedPings();
            }, Throwable::printStackTrace);
        }
    }

    private Callback<BillingKey> registerCallback = new Callback<BillingKey>() {
        @Override
        public void onResponse(Call<BillingKey> call, Response<BillingKey> response) {
            if (response.isSuccessful() && response.body() != null) {
                getKeyProvider().setKey(response.body());
                fireRegisterEvent();
                sendCachedPings();
            }
        }

        @Override
        public void onFailure(Call<BillingKey> call, Throwable t) {

        }
    };

    private void fireRegisterEvent() {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
            .setEvent("DeviceRegistered")
            .build());
    }

    /**
     * Clearing the key makes the following sendCachedPings call take the register branch, so a
     * rejected device id is replaced with a freshly issued one.
     */
    private void onSdidInvalid() {
        getKeyProvider().setKey(null);
        sendCachedPings();
    }

    protected abstract PingProvider getPingProvider();

    protected abstract BillingKeyProvider getKeyProvider();

    protected abstract BillingApi getApi();

    protected abstract BillingUserProvider getUserProvider();

    protected abstract Scheduler getSubscriptionScheduler();

    protected abstract Scheduler getObserverScheduler();

    protected abstract BillingTimestampProvider getTimestampProvider();

    protected abstract RegisterPayload generateRegisterPayload();

    protected abstract PingData buildPingData(BillingPing ping);

}
