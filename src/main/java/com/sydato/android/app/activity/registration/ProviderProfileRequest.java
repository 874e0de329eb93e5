/*
 * Sends a login request with a third-party provider's credentials to find out whether an account
 * already exists, and reports the outcome through ProviderProfileListener. A successful login
 * means the provider is already linked. In that case the listener gets onAccountExists and a
 * logout task is queued with the returned JWT. A DOES_NOT_EXIST_DATA error carries the provider's
 * initial profile data, which goes to onProfileDataReceived; any other error goes to onError.
 * Callers construct an instance and call execute(), and the base class then calls getRequest and
 * the on* callbacks.
 */
package com.sydato.android.app.activity.registration;

import android.content.Context;

import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiRequest;
import com.sydato.android.network.ApiRequestAsync;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.LoginRequest;
import com.sydato.android.network.Task;
import com.sydato.android.ui.view.Provider;

public class ProviderProfileRequest extends ApiRequestAsync<UserSignInResponse> {

    private final Credentials credentials;
    private final Provider provider;
    private final Context context;

    private AccountApi api;
    private ProviderProfileListener providerProfileListener;

    public ProviderProfileRequest(Credentials credentials, Provider provider,
                                  Context context, ProviderProfileListener providerProfileListener) {
        this.credentials = credentials;
        this.provider = provider;
        // Keeps the application context instead of the caller's, so an activity passed in is not
        // held by this request.
        this.context = context.getApplicationContext();
        // Created once per request and reused by the logout task.
        this.api = ApiUtil.newApi(this.context);
        this.providerProfileListener = providerProfileListener;
    }

    public void execute() {
        this.execute(api);
    }

    /**
     * Sends the credentials in query form, together with the provider name and the app's package
     * name as the bundle id.
     */
    private LoginRequest makeRequest(Credentials credentials) {
        LoginRequest request = new LoginRequest();
        request.setCredentials(credentials.toQuery());
        request.setProvider(provider.getProvider());
        request.setBundleId(context.getPackageName());

        return request;
    }

    @Override
    protected ApiRequest<UserSignInResponse> getRequest() {
        return makeRequest(credentials);
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onSuccess(UserSignInResponse response) {
        // This provider is already associated to an account
        postAccountExists();
        // The login succeeded only as a probe for an existing account, so its session is ended
        // using the JWT from the response.
        new LogoutRequest(response.getData().getJwt()).queue();
    }

    @Override
    protected void onError(ErrorResponse response) {
        // The type check guards the downcast: only errors of this type are treated as
        // ErrorDoesNotExistData.
        if (response.getType() == ErrorResponse.TYPE.DOES_NOT_EXIST_DATA) {
            ErrorResponse.ErrorDoesNotExistData doesNotExistData = (ErrorResponse.ErrorDoesNotExistData)
                    response;
            ErrorResponse.ErrorDoesNotExistData.InitialData data = doesNotExistData.getData();
            postProfileDataReceived(data);
        } else if (providerProfileListener != null) {
            providerProfileListener.onError(provider, response);
        }

    }

    @Override
    protected void onCancel() {
    }

    /**
     * Queued without any listener, so its outcome is not reported.
     */
    private class LogoutRequest extends Task<Void> {

        private String jwt;

        public LogoutRequest(String jwt) {
            this.jwt = jwt;
        }

        @Override
        protected Void execute() throws Task.Cancelled {
            api.logout(jwt, "");
            return null;
        }
    }

    /**
     * Both post helpers do nothing when no listener was given.
     */
    private void postProfileDataReceived(ErrorResponse.ErrorDoesNotExistData.InitialData data) {
        if (providerProfileListener != null) {
            providerProfileListener.onProfileDataReceived(provider, data);
        }
    }

    private void postAccountExists() {
        if (providerProfileListener != null) {
            providerProfileListener.onAccountExists(provider);
        }
    }

    /**
     * At most one of these methods is called for each finished request; cancellation calls none.
     */
    public interface ProviderProfileListener {
        void onProfileDataReceived(Provider provider, ErrorResponse.ErrorDoesNotExistData.InitialData data);
        void onAccountExists(Provider provider);
        void onError(Provider provider, ErrorResponse error);
    }

}
