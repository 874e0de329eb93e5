/*
 * Lets the user change their password: the save button and the editor action on the confirm field
 * both run onSave, which hides the keyboard, checks the new password locally and only then sends
 * the current credentials and the new password through the account API with the stored session
 * data. The single changePasswordCallback handles the reply, showing a confirmation dialog that
 * closes the activity on success and a generic error toast otherwise. The api is built in onCreate
 * and the views are bound in onCreateView, so onSave relies on both having run.
 */
package com.sydato.android.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.AccountApi;
import com.sydato.android.rest.model.Credentials;
import com.sydato.android.rest.payload.ChangeCredentialsPayload;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.KeyboardUtil;
import com.sydato.android.util.ToastUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment {

    /**
     * Loading indicator, made visible just before a request is queued and hidden by the callback.
     */
    private View mLoading ;
    private AppCompatEditText mPasswordCurrent ;
    private AppCompatEditText mPasswordNew ;
    private AppCompatEditText mPasswordConfirm ;
    private View mSaveButton ;
    /**
     * API client built once per fragment instance in onCreate and reused for every save.
     */
    private AccountApi api ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.api = RetrofitProvider.newBuilderApi(AccountApi.class) ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_change_password, container, false) ;
        this.mLoading = layout.findViewById(R.id.loadingChangePassword) ;
        this.mPasswordCurrent = (AppCompatEditText) layout.findViewById(R.id.changePasswordCurrent) ;
        this.mPasswordNew = (AppCompatEditText) layout.findViewById(R.id.changePasswordNew) ;
        this.mPasswordConfirm = (AppCompatEditText) layout.findViewById(R.id.changePasswordConfirm) ;
        // Any editor action on the confirm field, such as the keyboard's done key, runs the same
        // save path as the button; returning true consumes the action.
        this.mPasswordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onSave();
                return true ;
            }
        }) ;
        this.mSaveButton = layout.findViewById(R.id.changePasswordButton) ;
        this.mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave() ;
            }
        }) ;
        return layout ;
    }

    /**
     * Nothing is sent when validation fails; each call with valid input queues a separate request.
     */
    protected void onSave() {
        KeyboardUtil.hideKeyboard(getContext(), this.mPasswordConfirm) ;
        if (this.validatePasswords()) {
            // Falls back to an empty email when no current user is set, so the request is still
            // sent, just with an empty email.
            String email = "" ;
            if (GlobalsUtil.CURRENT_USER != null) {
                email = GlobalsUtil.CURRENT_USER.getEmail() ;
            }

            String passwordCurrent = this.mPasswordCurrent.getText().toString();
            String passwordNew = this.mPasswordNew.getText().toString() ;
            Credentials oldCredentials = new Credentials(email, passwordCurrent) ;
            ChangeCredentialsPayload payload = new ChangeCredentialsPayload(oldCredentials, passwordNew) ;
            // The spinner is shown before the call is queued. Both callback paths hide it again
            // while the screen is still shown.
            this.mLoading.setVisibility(View.VISIBLE)  ;
            // The session data from SessionState goes as the first argument beside the payload;
            // the outcome arrives at changePasswordCallback.
            this.api.changeCredentials(SessionState.getInstance(getContext()).getData(), payload).enqueue(changePasswordCallback) ;
        }
    }

    /**
     * Returns true only when the new password passes the strength pattern and equals the
     * confirmation; otherwise it shows one toast for the first rule broken and returns false. The
     * current password is not checked here.
     */
    private boolean validatePasswords() {
        String passwordNew = this.mPasswordNew.getText().toString() ;
        String passwordConfirm = this.mPasswordConfirm.getText().toString() ;

        // First check if its a strong password.
        if (TextUtils.isEmpty(passwordNew) || !passwordNew.matches("^(?=.*[^a-zA-Z\\s])(?=.*[a-zA-Z])(?!.*\\s).{8,}$")) {
            ToastUtil.showToastBottom(getContext(), R.string.INVALID_PASSWORD);
        } else if (!passwordNew.equals(passwordConfirm)) {
            // If it's a strong password, make sure they have confirmed it correctly.
            ToastUtil.showToastBottom(getContext(), R.string.PLEASE_CONFIRM_PASSWORD) ;
        } else {
            return true ;
        }

        return false ;
    }

    /**
     * Pressing OK finishes the host activity, so a successful change also leaves the screen.
     */
    private void showConfirmationMessage() {
        new AlertDialog.Builder(getActivity())
            .setMessage(R.string.CHANGE_PASSWORD_SUCCESS)
            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            })
            .show() ;
    }

    /**
     * Shared by every request this fragment makes; it reads the fragment's views and context,
     * hence the isAdded checks.
     */
    private Callback<ResponseBody> changePasswordCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // The screen may have been left while the request ran: there is nothing to show then.
            if (!isAdded()) {
                return ;
            }
            // Any non-successful HTTP status gets the same generic message as a network failure.
            if (response.isSuccessful()) {
                showConfirmationMessage();
            } else {
                Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            }
            // Runs after either branch so the indicator never stays up once a response arrives.
            mLoading.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Same guard as onResponse; the failure covers network errors and exceptions while
            // building or reading the request.
            if (!isAdded()) {
                return ;
            }
            Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            mLoading.setVisibility(View.GONE);
        }
    };
}
