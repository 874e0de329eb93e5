/*
 * Runs the invite network steps for one guide id and turns HTTP status codes and login outcomes
 * into calls on one Listener. verifyEmailAddress checks the email against the guide's whitelist.
 * login hands the credentials to InviteLoginManager, whose results come back through the
 * InviteLoginManager.Listener methods here. verifyUser checks attendee access and stores the
 * outcome in GuideAccessManager, and resendInviteEmail requests a fresh invite. Requests are
 * queued with Retrofit enqueue, so every result arrives later through a callback.
 */
package com.sydato.android.attendance.ui;

import android.content.Context;

import com.sydato.android.app.activity.registration.CredentialsInteractor;
import com.sydato.android.attendance.model.ResendInviteBody;
import com.sydato.android.attendance.model.ValidateEmailBody;
import com.sydato.android.attendance.model.ValidationResponse;
import com.sydato.android.attendance.util.AttendanceApi;
import com.sydato.android.attendance.util.GuideAccessManager;
import com.sydato.android.attendance.util.InviteLoginManager;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.AccountApi;
import com.sydato.android.rest.model.User;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteViewInteractor implements InviteLoginManager.Listener {

    /**
     * Callbacks grouped by request: whitelist check, login, access verification and invite resend.
     */
    public interface Listener {

        void onUserOnWhitelist(boolean changePasswordNecessary);
        void onUserNotOnWhitelist();
        void onUserWhitelistBadData();
        void onUserWhitelistUnknownError();

        void onLoginSuccessful();
        void onLoginSuccessfulChangePassword(UserSignInResponse.Data response, String token);
        void onLoginFailed();

        void onUserVerified();
        void onUserNotVerified();
        void onUserVerificationError();

        void onResendInviteSuccess();
        void onResendInviteFailure();
        void onResendInviteBadData();
        void onResendInviteUnknownFailure();
    }

    private final AttendanceApi api;
    private final Listener listener;
    private final int guideId;
    private final GuideAccessManager guideAccessManager;
    private final InviteLoginManager loginManager;
    private boolean passwordChangeNeeded;

    public InviteViewInteractor(Context context, AttendanceApi attendanceApi, AccountApi accountApi, Listener listener, GuideAccessManager guideAccessManager, int guideId) {
        this.api = attendanceApi;
        this.listener = listener;
        this.guideId = guideId;
        this.guideAccessManager = guideAccessManager;
        this.loginManager = new InviteLoginManager(context, this, accountApi);
    }

    /**
     * Status 200 grants access, and 401 or 404 records a denial; both are stored in
     * GuideAccessManager for this guide and user before the listener is told. Other statuses and
     * transport failures store nothing and report a verification error.
     */
    public void verifyUser(final User user) {
        api.validateAttendee(guideId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    guideAccessManager.setAccess(guideId, user, true);
                    listener.onUserVerified();
                } else if (response.code() == 401 || response.code() == 404) {
                    guideAccessManager.setAccess(guideId, user, false);
                    listener.onUserNotVerified();
                } else {
                    listener.onUserVerificationError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                listener.onUserVerificationError();
            }
        });
    }

    /**
     * A 200 with a body passes on the server's password-change flag, and a 200 with no body
     * triggers no callback. A 400 means bad data and a 404 means not on the whitelist. Any other
     * status or a network failure reports an unknown error.
     */
    public void verifyEmailAddress(String email) {
        api.validateAttendeeEmail(guideId, new ValidateEmailBody(email)).enqueue(new Callback<ValidationResponse>() {
            @Override
            public void onResponse(Call<ValidationResponse> call, Response<ValidationResponse> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        listener.onUserOnWhitelist(response.body().isPasswordChangeNeeded());
                    }
                } else if (response.code() == 400) {
                    listener.onUserWhitelistBadData();
                } else if (response.code() == 404) {
                    listener.onUserNotOnWhitelist();
                } else {
                    listener.onUserWhitelistUnknownError();
                }
            }

            @Override
            public void onFailure(Call<ValidationResponse> call, Throwable t) {
                t.printStackTrace();
                listener.onUserWhitelistUnknownError();
            }
        });
    }

    /**
     * Maps 200 to success, 400 to bad data and 404 to onResendInviteFailure. Any other status or a
     * network failure goes to the unknown-failure callback.
     */
    public void resendInviteEmail(String email) {
        api.resendInviteEmail(new ResendInviteBody(guideId, email)).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    listener.onResendInviteSuccess();
                } else if (response.code() == 400) {
                    listener.onResendInviteBadData();
                } else if (response.code() == 404) {
                    listener.onResendInviteFailure();
                } else {
                    listener.onResendInviteUnknownFailure();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onResendInviteUnknownFailure();
            }
        });
    }

    /**
     * The flag is kept on this instance. The sign-in itself runs in loginManager, and its result
     * comes back through the callbacks below.
     */
    public void login(String email, String password, boolean passwordChangeNeeded) {
        this.passwordChangeNeeded = passwordChangeNeeded;
        loginManager.login(email, password);
    }

    @Override
    public void onLoginSuccess() {
        listener.onLoginSuccessful();
    }

    /**
     * The error type and message are dropped; the view shows one generic failure text.
     */
    @Override
    public void onLoginFailure(ErrorResponse.TYPE errorResponseType, String errorMessage) {
        listener.onLoginFailed();
    }

    /**
     * A badly formatted email or password is reported the same way as a rejected login.
     */
    @Override
    public void onCredentialsFormatError(CredentialsInteractor.FORMAT_ERROR_TYPE formatErrorType) {
        listener.onLoginFailed();
    }

    /**
     * The credentials were accepted, but a new password is required, so the sign-in data and the
     * token go on to the change-password screen.
     */
    @Override
    public void onNeedPasswordChange(UserSignInResponse.Data response, String token) {
        listener.onLoginSuccessfulChangePassword(response, token);
    }
}
