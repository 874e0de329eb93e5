package com.sydato.android.home.util;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.sydato.android.Space;
import com.sydato.android.home.GuideApi;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.spaces.Subspace;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.util.GlobalsUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared interactor for fetching guide details (from passphrase or redeem code)
 */
public abstract class AbstractGuideDetailsInteractor {

    public interface Listener {
        /**
         * Callback when guide details are fetched successfully
         */
        void onGuideDetailsFetched(HomeGuide homeGuide);

        /**
         * Callback when the app needs to upgraded
         */
        void onAppUpgradeRequired();

        /**
         * Callback when user needs to log in
         */
        void onLoginRequired();

        /**
         * Callback when guide requires a passphrase
         */
        void onStartPassphraseFlow();

        /**
         * Callback when guide is invite-only
         */
        void onStartInviteFlow(HomeGuide homeGuide);

        /**
         * Callback when guide hit a rate limit error
         */
        void onRateLimitedError();

        /**
         * Callback when an invalid redeem code is used
         */
        void onInvalidRedeemCode();

        /**
         * Callback when access to the guide is rejected
         */
        void onGuideAccessRejected();

        /**
         * Callback when a network error has occured
         */
        void onNetworkError();

        /**
         * Callback when an unknown error has occured
         */
        void onUnknownError();
    }

    private final GuideApi guideApi;
    private final Listener listener;

    public AbstractGuideDetailsInteractor(final GuideApi guideApi, final Listener listener) {
        this.guideApi = guideApi;
        this.listener = listener;
    }

    /**
     * Get guide details from a passphrase
     */
    public void getGuideDetails(final int guideId, final String passphrase) {
        // Exactly one listener callback is invoked per request, on the callback thread Retrofit
        // chooses.
        guideApi.getGuideDetails(guideId, passphrase).enqueue(new Callback<HomeGuide>() {

            @Override
            public void onResponse(final Call<HomeGuide> call, final Response<HomeGuide> response) {
                AbstractGuideDetailsInteractor.this.onResponse(call, response, false);
            }

            @Override
            public void onFailure(final Call<HomeGuide> call, final Throwable t) {
                AbstractGuideDetailsInteractor.this.onFailure(call, t);
            }
        });
    }

    /**
     * Redeem a guide with a code
     */
    public void redeemGuide(final String redeemCode, final String passphraseAttempt) {
        guideApi.redeemGuide(redeemCode, passphraseAttempt).enqueue(new Callback<HomeGuide>() {

            @Override
            public void onResponse(final Call<HomeGuide> call, final Response<HomeGuide> response) {
                AbstractGuideDetailsInteractor.this.onResponse(call, response, true);
            }

            @Override
            public void onFailure(final Call<HomeGuide> call, final Throwable t) {
                AbstractGuideDetailsInteractor.this.onFailure(call, t);
            }
        });
    }

    /**
     * Both request types share this handler; isRedeemRequest only changes how a 404 is reported. A
     * success with a null body falls through to the status switch, where code 2xx reaches the
     * default branch and reports an unknown error.
     */
    private void onResponse(Call<HomeGuide> call, Response<HomeGuide> response, boolean isRedeemRequest) {
        if (response.isSuccessful() && response.body() != null) {
            final HomeGuide guide = response.body();
            // The upgrade check runs first, so an outdated app never reaches the invite, login or
            // details callbacks.
            if (needsAppUpgrade(guide)) {
                listener.onAppUpgradeRequired();
            } else {
                // A preview guide with no spaces gets a one-element list holding the current
                // space, so later code can rely on a non-empty spaces list. This reads
                // SpacesManager directly rather than the getCurrentSpace() hook.
                if (guide.isPreview() && (guide.getSpaces() == null || guide.getSpaces().isEmpty())) {
                    final List<Subspace> dummySubspace = new ArrayList<>();
                    dummySubspace.add(SpacesManager.get().getCurrentSpace().toSubspace());
                    guide.setSpaces(dummySubspace);
                }
                if (guide.isInviteOnly()) {
                    listener.onStartInviteFlow(guide);
                } else {
                    // Login is only demanded for guides that are not invite-only; invite-only
                    // guides go to the invite flow even when no user is signed in.
                    if (guide.isLoginRequired() && GlobalsUtil.CURRENT_USER == null) {
                        listener.onLoginRequired();
                    } else {
                        listener.onGuideDetailsFetched(guide);
                    }
                }
            }
        } else {
            switch (response.code()) {
                case HttpURLConnection.HTTP_BAD_REQUEST: // redeem code was rejected
                    listener.onInvalidRedeemCode();
                    break;

                case HttpURLConnection.HTTP_UNAUTHORIZED: // access to the guide was rejected
                    listener.onGuideAccessRejected();
                    break;

                // A 403 body is parsed as a HomeGuide; a body that is missing or fails to parse
                // leaves errorGuide null and ends in onUnknownError.
                case HttpURLConnection.HTTP_FORBIDDEN: // the app needs to be updated or the guide is invite-only
                    final Gson gson = RetrofitProvider.getGson();
                    HomeGuide errorGuide = null;
                    if (response.errorBody() != null) {
                        try {
                            errorGuide = gson.fromJson(response.errorBody().charStream(), HomeGuide.class);
                        } catch (JsonSyntaxException | JsonIOException e) {
                            Crashlytics.logException(e);
                            e.printStackTrace();
                        }
                    }
                    if (errorGuide != null) {
                        if (needsAppUpgrade(errorGuide)) {
                            listener.onAppUpgradeRequired();
                        } else {
                            // Any parsed 403 guide that does not need an upgrade is treated as
                            // invite-only.
                            listener.onStartInviteFlow(errorGuide);
                        }
                    } else {
                        listener.onUnknownError();
                    }

                    break;

                // For a redeem request a 404 means the code was not found, so it reports an
                // invalid code instead of starting the passphrase flow.
                case HttpURLConnection.HTTP_NOT_FOUND: // the guide is password protected
                    if (isRedeemRequest) {
                        listener.onInvalidRedeemCode();
                    } else {
                        listener.onStartPassphraseFlow();
                    }
                    break;

                // 429 has no constant in HttpURLConnection, so the literal is used.
                case 429: // exceeded the rate limit
                    listener.onRateLimitedError();
                    break;

                default: // something else weird
                    listener.onUnknownError();
            }
        }
    }

    /**
     * Every transport failure, whatever the throwable, is reported as a network error.
     */
    private void onFailure(Call<HomeGuide> call, Throwable t) {
        listener.onNetworkError();
    }

    protected abstract Space getCurrentSpace();

    protected abstract boolean needsAppUpgrade(final HomeGuide homeGuide);

}
