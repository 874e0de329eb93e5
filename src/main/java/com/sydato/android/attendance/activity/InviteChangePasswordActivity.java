/*
 * Lets a newly invited user replace a temporary password and confirm their name in two server
 * steps. A tap on the action button, or the keyboard's done action, validates the form and first
 * sends the password change with the sign-in token; a successful reply carrying a new token signs
 * the user in and then saves the names through ProfileSave. Only a successful profile save ends
 * the screen with RESULT_OK, while back ends it with RESULT_CANCELED. The passwordChangeComplete
 * flag lets a retry after a failed profile save go straight to the profile step.
 */
package com.sydato.android.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.attendance.model.AuthResponse;
import com.sydato.android.attendance.model.ChangePasswordBody;
import com.sydato.android.attendance.util.AttendanceApi;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.component.ComponentProgressIndeterminateOverlay;
import com.sydato.android.feature.user.profile.edit_settings.ProfileSave;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.SaveProfileRequest;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.LocaleUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteChangePasswordActivity extends ObservableActivity implements ProfileSave.Callback, Callback<AuthResponse> {

    /**
     * Failure kinds that showError maps one to one onto localized messages shown in a Snackbar.
     */
    private enum ERROR {
        PASSWORD_MATCHES_TEMPORARY,
        DOESNT_MEET_REQUIREMENTS,
        UNKNOWN_ERROR,
        CHECK_CONNECTION,
        NO_FULL_NAME
    }

    private static final String KEY_DATA = "data";
    private static final String KEY_ORIGINAL_PASSWORD= "originalPassword";

    /**
     * Sign-in data and temporary password taken from the intent; the temporary password is sent as
     * the current password and also compared against the new one.
     */
    private UserSignInResponse.Data data;
    private String currentPassword;

    @BindView(R.id.firstName)
    EditText firstName;

    @BindView(R.id.lastName)
    EditText lastName;

    @BindView(R.id.newPassword)
    EditText newPassword;

    @BindView(R.id.action)
    ComponentButton action;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.loadingOverlay)
    ComponentProgressIndeterminateOverlay loadingOverlay;

    @BindView(R.id.activity_invite_change_password)
    View view;

    private AttendanceApi attendanceApi = RetrofitProvider.newBuilderApi(AttendanceApi.class);
    private AccountApi accountApi = ApiUtil.newApi(this);
    /**
     * Set only after a password change succeeds with a non-empty token, after which
     * onCreateAccount goes straight to updateProfile.
     */
    private boolean passwordChangeComplete = false;

    @OnClick(R.id.back)
    public void onBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @OnClick(R.id.action)
    public void onCreateAccount() {
        if (validateInput()) {
            loadingOverlay.setVisibility(View.VISIBLE);
            if (!passwordChangeComplete) {
                // The sign-in token is sent with a JWT prefix; the reply arrives on this
                // activity's onResponse or onFailure.
                attendanceApi.changePassword(
                    "JWT " + data.getJwt(),
                        new ChangePasswordBody(currentPassword, newPassword.getText().toString())
                ).enqueue(this);
            } else {
                updateProfile();
            }
        }
    }

    public static Intent createIntent(Context context, UserSignInResponse.Data data, String currentPassword) {
        Intent i = new Intent(context, InviteChangePasswordActivity.class);
        i.putExtra(KEY_DATA, data);
        i.putExtra(KEY_ORIGINAL_PASSWORD, currentPassword);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_change_password);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        data = bundle.getParcelable(KEY_DATA);
        currentPassword = bundle.getString(KEY_ORIGINAL_PASSWORD);
        // For Korean, Japanese or Chinese locales the first field is relabelled and filled with
        // the last name and the second with the first name, so the family name comes first;
        // updateProfile swaps them back when saving.
        if(LocaleUtil.isKoreanOrJapaneseOrChinese(InviteChangePasswordActivity.this)) {
            firstName.setHint(R.string.LAST_NAME);
            lastName.setHint(R.string.FIRST_NAME);
            firstName.setText(data.getUser().getLastName());
            lastName.setText(data.getUser().getFirstName());
        } else {
            firstName.setText(data.getUser().getFirstName());
            lastName.setText(data.getUser().getLastName());
        }
        newPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    onCreateAccount();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
        loadingOverlay.setVisibility(View.GONE);
        // A successful reply with an empty token only hides the overlay, leaving
        // passwordChangeComplete false.
        if (response.isSuccessful() && response.body() != null) {
            if (!TextUtils.isEmpty(response.body().jwt)) {
                data.setJwt(response.body().jwt);
                AppStateUtil.onUserSignedIn(data, this);
                passwordChangeComplete = true;
                updateProfile();
            }
        } else {
            // HTTP 400 is reported as the new password matching the temporary one; every other
            // failure status gets the generic message.
            if (response.code() == 400) {
                showError(ERROR.PASSWORD_MATCHES_TEMPORARY);
            } else {
                showError(ERROR.UNKNOWN_ERROR);
            }
            
        }
    }

    @Override
    public void onFailure(Call<AuthResponse> call, Throwable t) {
        loadingOverlay.setVisibility(View.GONE);
        showError(ERROR.CHECK_CONNECTION);
    }

    private void updateProfile() {
        User user = GlobalsUtil.CURRENT_USER;
        // Reads the token from the session state rather than from the data field that onResponse
        // updated.
        String jwt = SessionState.getInstance(this).getData();
        // This local variable named data shadows the sign-in data field.
        SaveProfileRequest data = new SaveProfileRequest(user.getId(), jwt);
        if (LocaleUtil.isKoreanOrJapaneseOrChinese(this)) {
            data.setFirstName(lastName.getText().toString());
            data.setLastName(firstName.getText().toString());
        } else {
            data.setFirstName(firstName.getText().toString());
            data.setLastName(lastName.getText().toString());
        }
        ProfileSave save = new ProfileSave(data, this);
        save.setCallback(this);
        save.execute(accountApi);
    }

    @Override
    public void onSuccess() {
        // Only a completed profile save reaches here, so RESULT_OK means both the password and the
        // names were saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError() {
        // Hides the overlay so the user can tap again; with passwordChangeComplete already true,
        // the retry repeats only the profile save.
        loadingOverlay.setVisibility(View.GONE);
        Snackbar.make(view, R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN, Snackbar.LENGTH_SHORT).show();
    }

    private boolean validateInput() {
        boolean isValid = false;
        if (!TextUtils.isEmpty(firstName.getText()) && !TextUtils.isEmpty(lastName.getText())) {
            // Checked before the strength rule, so reusing the temporary password shows this
            // message even when it would meet the requirements.
            if (currentPassword.equals(newPassword.getText().toString())) {
                showError(ERROR.PASSWORD_MATCHES_TEMPORARY);
            } else {
                // Accepts at least eight characters with no whitespace, at least one letter and at
                // least one character that is neither a letter nor whitespace: abcdefg1 passes,
                // abcdefgh lacks a non-letter, abc 1234 has a space and abc12 is too short.
                if (newPassword.getText().toString().matches("^(?=.*[^a-zA-Z\\s])(?=.*[a-zA-Z])(?!.*\\s).{8,}$")) {
                    isValid = true;
                } else {
                    showError(ERROR.DOESNT_MEET_REQUIREMENTS);
                }
            }
        } else {
            showError(ERROR.NO_FULL_NAME);
        }
        return isValid;
    }

    private void showError(ERROR error) {
        String errorMessage = "";
        switch (error) {
            case PASSWORD_MATCHES_TEMPORARY:
                errorMessage = getString(R.string.CHANGE_PASSWORD_ERROR_MATCHES_EXISTING);
                break;
            case UNKNOWN_ERROR:
                errorMessage = getString(R.string.UNKNOWN_ERROR);
                break;
            case DOESNT_MEET_REQUIREMENTS:
                errorMessage = getString(R.string.PASSWORD_REQUIREMENTS_WARNING);
                break;
            case CHECK_CONNECTION:
                errorMessage = getString(R.string.ERROR_CHECK_CONNECTION);
                break;
            case NO_FULL_NAME:
                errorMessage = getString(R.string.FULL_NAME_REQUIRED);
                break;
        }

        Snackbar.make(view, errorMessage, Snackbar.LENGTH_LONG).show();
    }
}
