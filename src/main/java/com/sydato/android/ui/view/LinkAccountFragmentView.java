/*
 * Lists one row per account provider and runs the linking flow when a row is clicked. A click
 * swaps the list for a loading view and asks the provider for credentials. Received credentials
 * become a link request on the shared request queue, and its success callback notifies the
 * optional listener, records an analytics event and restores the list. Cancellation and every
 * error also restore the list; a request error also shows a centered toast.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.controller.ProviderListener;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.LinkAccountResponse;
import com.sydato.android.network.LinkAccountRequest;
import com.sydato.android.network.LinkedAccountsApi;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.LogUtil;
import com.sydato.android.util.ToastUtil;

import java.util.List;

public class LinkAccountFragmentView implements ProviderListener,
        BaseProviderView.Listener {

    private static final String TAG = LinkAccountFragmentView.class.getSimpleName();

    private Context mContext;
    private final ViewGroup mContainer;
    private final View mLoading;
    private Listener mListener;

    private final RequestQueue mQueue;
    private final LinkedAccountsApi mApi;
    private final View mView;

    /**
     * The view must contain a ViewGroup with id container and a view with id
     * loadingLinkAccountFragment. Each provider's row is added to that container and reports its
     * clicks back to this object.
     */
    public LinkAccountFragmentView(
            List<Provider> providers,
            LayoutInflater inflater,
            View view) {
        mQueue = RequestQueue.getInstance();
        mContext = view.getContext();
        mView = view;
        mApi = new LinkedAccountsApi(mContext.getApplicationContext());

        mContainer = (ViewGroup) view.findViewById(R.id.container);
        mLoading = view.findViewById(R.id.loadingLinkAccountFragment);
        for (Provider provider : providers) {
            ProviderView.add(provider, inflater, mContainer).setListener(this);
        }
    }

    @Override
    public void onCredentialsReceived(Provider provider, Credentials credentials) {
        // The loading view stays visible until this request succeeds or fails.
        Request request = new Request(mContext, provider.getProvider(), credentials);
        mQueue.queue(request);
    }

    @Override
    public void onCancelled() {
        showDone();
    }

    @Override
    public void onError(ErrorResponse.TYPE error, String message) {
        showDone();
    }

    @Override
    public void onClick(Provider provider) {
        // Loading is shown before credentials are requested, so a provider that calls back at once
        // still ends with the list restored.
        showLoading();
        provider.getCredentials(this);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private void showDone() {
        mLoading.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
    }

    private void trackLinking(String provider) {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("ThirdPartyAccountLinked")
                .addProperty("context", "account_management")
                .addProperty("service_provider", provider)
                .build());
    }

    /**
     * Inner class, so its callbacks can reach this object's listener, API and loading view.
     */
    private class Request extends LinkAccountRequest {

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onSuccess(LinkAccountResponse response) {
            // super runs first, then the listener, the analytics event and the view restore, in
            // that order.
            super.onSuccess(response);

            if (mListener != null) {
                mListener.onAccountLinked();
            }
            // The analytics event uses the provider name from the response data, not the one sent
            // with the request.
            trackLinking(response.getData().getProvider());
            showDone();
        }

        @Override
        public void onError(String response) {
            // A response equal to CONFLICT in any letter case gets the conflict message; every
            // other error text gets the generic one.
            int msg = ("CONFLICT".equalsIgnoreCase(response))
                    ? R.string.ACCOUNT_LINK_CONFLICT : R.string.ERROR;

            ToastUtil.showToastCenter(mView.getContext(), msg);
            LogUtil.e(TAG, response);
            showDone();
        }

        private Request(Context context, String provider, Credentials credentials) {
            super(context, provider, credentials, mApi, null);
        }
    }

    public interface Listener  {
        void onAccountLinked();
    }
}
