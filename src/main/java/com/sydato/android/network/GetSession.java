/*
 * Signs a user in. getRequest builds a LoginRequest from the credentials, the provider name and
 * the app package name, and the result arrives in onSuccess, onError or onCancel. A sign-in is
 * stored through AppStateUtil unless GuidebookCredentials come back flagged for a password change;
 * then the listener gets the data and the password instead. Errors are sorted by type and provider
 * into either a plain error or a request to create an account. In the second case
 * CreateUserDataImpl carries the provider, the credentials and any initial profile data. The
 * listener is optional, and every callback checks it for null.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.CreateUserDataImpl;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.ToastUtil;

public class GetSession extends ApiRequestAsync<UserSignInResponse> {

    public interface Listener {
        void onFinished();
        void onNeedCreateUser(CreateUserData createUserData);
        void onNeedPasswordChange(UserSignInResponse.Data data, String password);
        void onError(ErrorResponse errorResponse);
    }

    private final Context context;
    private final Listener listener;
    private final Credentials credentials;
    private final Provider provider;



    public GetSession(Credentials credentials, Provider provider, Listener listener, Context context) {

        this.credentials = credentials;
        this.provider = provider;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onStart() { }

    @Override
    protected ApiRequest<UserSignInResponse> getRequest() {
        return makeRequest(credentials);
    }

    @Override
    protected void onSuccess(UserSignInResponse response) {

        // Only GuidebookCredentials can take the password-change path. On that path onUserSignedIn
        // is skipped, so the user is not recorded as signed in yet.
        if ((credentials instanceof GuidebookCredentials)
                && response.getData().isPasswordChangeNeeded()) {

            if (listener != null) {
                GuidebookCredentials credentials = (GuidebookCredentials) this.credentials;
                listener.onNeedPasswordChange(response.getData(), credentials.getPassword());
            }

        } else {

            // The sign-in is stored before onFinished runs, so the listener already sees the
            // signed-in state.
            AppStateUtil.onUserSignedIn(response.getData(), context);

            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    @Override
    protected void onError(ErrorResponse response) {

        // The network toast is shown even when there is no listener, and it comes on top of the
        // listener's onError.
        if (response.getType() == ErrorResponse.TYPE.NETWORK_ERROR) {
            ToastUtil.showToastCenter(context, R.string.ERROR_CHECK_CONNECTION);
        }

        if (listener != null) {

            // getProvider() must not return null here. For this provider, NOT_AUTHORIZED,
            // INVALID_INPUT and every other unmatched type all go to onError. Only DOES_NOT_EXIST
            // becomes a create-user request, and it carries empty initial data.
            if (provider.getProvider().equals("guidebook")) {

                if (response.getType() == ErrorResponse.TYPE.NOT_AUTHORIZED
                        || response.getType() == ErrorResponse.TYPE.INVALID_INPUT) {

                    listener.onError(response);

                } else if (response.getType() == ErrorResponse.TYPE.DOES_NOT_EXIST) {

                    listener.onNeedCreateUser(makeUserData(new ErrorResponse.ErrorDoesNotExistData.InitialData()));
                } else {
                    listener.onError(response);
                }
            } else {

                // For other providers, DOES_NOT_EXIST_DATA passes on the server's initial data.
                // The cast relies on responses of that type always being ErrorDoesNotExistData.
                if (response.getType() == ErrorResponse.TYPE.DOES_NOT_EXIST) {

                    listener.onNeedCreateUser(makeUserData(new ErrorResponse.ErrorDoesNotExistData.InitialData()));

                } else if (response.getType() == ErrorResponse.TYPE.DOES_NOT_EXIST_DATA) {

                    ErrorResponse.ErrorDoesNotExistData.InitialData initialData =
                            ((ErrorResponse.ErrorDoesNotExistData) response).getData();

                    listener.onNeedCreateUser(makeUserData(initialData));

                } else {
                    listener.onError(response);
                }
            }
        }
    }

    /**
     * Cancelling also reports onFinished, so the listener cannot tell a cancel from a completed
     * sign-in.
     */
    @Override
    protected void onCancel() {

        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * toQuery renders the credentials as a query string, and the package name identifies the
     * calling app.
     */
    private LoginRequest makeRequest(Credentials credentials) {

        LoginRequest request = new LoginRequest();
        request.setCredentials(credentials.toQuery());
        request.setProvider(provider.getProvider());
        request.setBundleId(context.getPackageName());

        return request;
    }

    private CreateUserDataImpl makeUserData(ErrorResponse.ErrorDoesNotExistData.InitialData data) {

        CreateUserDataImpl result = new CreateUserDataImpl();

        result.setProvider(provider);
        result.setCredentials(credentials);
        result.setData(data);

        return result;
    }
}
