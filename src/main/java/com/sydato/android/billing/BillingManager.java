/*
 * Concrete billing manager that wires the abstract upload flow to app-wide collaborators: a
 * database-backed ping store, the process-wide key holder, a Retrofit API, the global current
 * user, a TrueTime-based clock, and background request scheduling with main-thread delivery.
 * Payloads are built from the stored context, so register and ping bodies carry the same device
 * fields.
 */
package com.sydato.android.billing;

import android.content.Context;

import com.sydato.android.BillingPing;
import com.sydato.android.rest.RetrofitProvider;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Scheduler;

public class BillingManager extends AbstractBillingManager {

    private final PingProvider pingProvider;
    private final BillingKeyProvider keyProvider;
    private final BillingApi api;
    private final BillingUserProvider userProvider;
    private final Scheduler subscriptionScheduler;
    private final io.reactivex.Scheduler observerScheduler;
    private final BillingTimestampProvider timestampProvider;

    public BillingManager(Context context) {
        super(context);
        pingProvider = new DaoPingProvider(context);
        // This is the shared singleton, so every manager instance sees the same stored key.
        keyProvider = BillingSessionState.getInstance(context);
        api = RetrofitProvider.newBuilderApi(BillingApi.class);
        userProvider = new GlobalsUtilUserProvider();
        timestampProvider = new TrueTimeTimestampProvider();
        // Schedulers.io() is the subscription scheduler the ping and register requests run on.
        subscriptionScheduler = Schedulers.io();
        // Results are observed on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        observerScheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }

    @Override
    public PingProvider getPingProvider() {
        return pingProvider;
    }

    @Override
    public BillingKeyProvider getKeyProvider() {
        return keyProvider;
    }

    @Override
    public BillingApi getApi() {
        return api;
    }

    @Override
    public BillingUserProvider getUserProvider() {
        return userProvider;
    }

    @Override
    public Scheduler getSubscriptionScheduler() {
        return subscriptionScheduler;
    }

    @Override
    public Scheduler getObserverScheduler() {
        return observerScheduler;
    }

    @Override
    protected BillingTimestampProvider getTimestampProvider() {
        return timestampProvider;
    }

    @Override
    protected RegisterPayload generateRegisterPayload() {
        // The register timestamp is taken at call time, whereas ping bodies use each ping's saved
        // start time.
        return RegisterPayloadFactory.create(context, getTimestampProvider().getTime());
    }

    @Override
    protected PingData buildPingData(BillingPing ping) {
        return PingDataFactory.build(context, ping);
    }

}
