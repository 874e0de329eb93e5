/*
 * Collects a first and last name and creates the account with the credentials from an earlier
 * sign-in. The host activity forwards onCreate and onSaveInstanceState. The sign-in data arrives
 * as a sticky CreateUserDataImpl once the view is attached, and it prefills the names unless saved
 * ones were restored. A tap on the action button validates the names and sends a
 * CreateUserRequest; on success the user is signed in and the host activity finishes.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sydato.android.R;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.CreateUserDataImpl;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.ApiRequest;
import com.sydato.android.network.ApiRequestAsync;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.CreateUserRequest;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.KeyboardUtil;

import de.greenrobot.event.EventBus;

/**
 * The profile page that completes a new account: the name, filled in with what the provider or
 * the server already knows (the CreateUserData posted sticky by the sign-in), then the account is
 * created with the credentials the user signed in with. A created account signs the user in and
 * closes the screen with RESULT_OK; Back posts CredentialsPresenter.BackEvent.
 */
public class CreateUserView extends RelativeLayout {

    private static final String KEY_FIRST_NAME = "createUserViewFirstName";
    private static final String KEY_LAST_NAME = "createUserViewLastName";

    private EditText firstName;
    private EditText lastName;
    private View loading;
    private CreateUserData createUserData;
    /**
     * Set when the names come from saved state, so the later sticky delivery does not overwrite
     * what the user had typed.
     */
    private boolean namesRestored;

    public CreateUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after inflation, because it writes into the fields found in onFinishInflate. The
     * host calls it before the view is attached, so restored names are in place before the sticky
     * data arrives.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            namesRestored = true;
            firstName.setText(savedInstanceState.getString(KEY_FIRST_NAME, ""));
            lastName.setText(savedInstanceState.getString(KEY_LAST_NAME, ""));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_FIRST_NAME, firstName.getText().toString());
        outState.putString(KEY_LAST_NAME, lastName.getText().toString());
    }

    /**
     * The data of the sign-in that found no account; delivered at once when it is already posted.
     */
    public void onEventMainThread(CreateUserDataImpl data) {
        createUserData = data;
        ErrorResponse.ErrorDoesNotExistData.InitialData initialData = data.getData();
        // Example: after a rotation with "Ann" typed, onCreate restores "Ann" and sets
        // namesRestored. The provider's names are then ignored here, while createUserData is still
        // taken.
        if (initialData != null && !namesRestored) {
            firstName.setText(initialData.getFirstName());
            lastName.setText(initialData.getLastName());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstName = (EditText) findViewById(R.id.firstName);
        lastName = (EditText) findViewById(R.id.lastName);
        loading = findViewById(R.id.loadingCreateUser);
        findViewById(R.id.action).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                createUser();
            }
        });
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompleteCreateUserActivity answers this event by closing with RESULT_CANCELED.
                EventBus.getDefault().post(new CredentialsPresenter.BackEvent());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering as sticky delivers an already posted CreateUserDataImpl at once, on the main
        // thread, so the data is read again on every attach.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        // Unregistering on detach keeps the bus from holding on to a view that has left the
        // window.
        KeyboardUtil.hideKeyboard(getContext(), lastName);
        super.onDetachedFromWindow();
    }

    private void createUser() {
        // Names are trimmed before checking and sending, so "  Ann " goes out as "Ann".
        String first = firstName.getText().toString().trim();
        String last = lastName.getText().toString().trim();
        if (!AccountUtil.validateName(getContext(), first, last)) {
            showError(AccountUtil.getValidateNameError(getContext(), first, last));
        } else if (createUserData != null && createUserData.getCredentials() != null) {
            final CreateUserRequest request = new CreateUserRequest();
            request.setProvider(createUserData.getProvider().getProvider());
            request.setBundleId(getContext().getPackageName());
            request.setCredentials(createUserData.getCredentials().toQuery());
            request.setFirstName(first);
            request.setLastName(last);
            // Gender is sent only when the provider supplied initial data; otherwise it is null.
            request.setGender(createUserData.getData() != null ? createUserData.getData().getGender() : null);
            KeyboardUtil.hideKeyboard(getContext(), lastName);
            new ApiRequestAsync<UserSignInResponse>() {
                @Override
                protected void onStart() {
                    loading.setVisibility(VISIBLE);
                }

                @Override
                protected void onSuccess(UserSignInResponse response) {
                    loading.setVisibility(GONE);
                    // The data is taken off the bus so that a later profile page does not receive
                    // this finished sign-in.
                    EventBus.getDefault().removeStickyEvent(CreateUserDataImpl.class);
                    AppStateUtil.onUserSignedIn(response.getData(), getContext());
                    Activity activity = (Activity) getContext();
                    // The host must be an Activity, since the view's context is cast to one. It
                    // returns its own intent as the result.
                    activity.setResult(Activity.RESULT_OK, activity.getIntent());
                    activity.finish();
                }

                @Override
                protected void onError(ErrorResponse error) {
                    loading.setVisibility(GONE);
                    // NETWORK_ERROR asks the user to check the connection, and ALREADY_EXISTS says
                    // the account exists. Any other type gives the generic retry message.
                    showError(error.getType() == ErrorResponse.TYPE.NETWORK_ERROR
                            ? getContext().getString(R.string.ERROR_CHECK_CONNECTION)
                            : error.getType() == ErrorResponse.TYPE.ALREADY_EXISTS
                            ? getContext().getString(R.string.ACCOUNT_ALREADY_EXISTS)
                            : getContext().getString(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN));
                }

                @Override
                protected void onCancel() {
                    loading.setVisibility(GONE);
                }

                @Override
                protected ApiRequest<UserSignInResponse> getRequest() {
                    return request;
                }
            }.execute(ApiUtil.newApi(getContext()));
        }
    }

    private void showError(String message) {
        Snackbar.make(this, message, Snackbar.LENGTH_LONG).show();
    }
}
