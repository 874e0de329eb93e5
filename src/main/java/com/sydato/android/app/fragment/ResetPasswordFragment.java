/*
 * Requests a password reset for an address the user enters. The field is prefilled from the host
 * activity's email extra, and the reset button or any editor action runs resetPassword, which
 * validates the address and sends it as a plain-text body through AccountApi. The shared
 * resetPasswordCallback hides the loading view and shows either a confirmation dialog, whose OK
 * finishes the activity, or a toast with the server or network message. The back button finishes
 * the activity with RESULT_CANCELED.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.AccountApi;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.KeyboardUtil;
import com.sydato.android.util.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordFragment extends Fragment {
    public static int RESULT_RESET_CANCELED = 648;

    private AppCompatAutoCompleteTextView emailField;
    private View loading;
    private View resetButton;
    private View back;

    /**
     * Created in onCreate, so it exists before any view can trigger a request.
     */
    private AccountApi accountApi;

    /**
     * Runs after the request finishes; both branches hide the loading indicator before reporting
     * the result, unless the screen was left while the request ran.
     */
    private Callback<ResponseBody> resetPasswordCallback = new Callback<ResponseBody>() {
        @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (!isAdded())
                return;
            loading.setVisibility(View.GONE);
            // isSuccessful covers 2xx codes; any other status shows the HTTP reason phrase from
            // response.message().
            if (response.isSuccessful()) {
                showConfirmationMessage();
            } else {
                Toast.makeText(
                        ResetPasswordFragment.this.getContext(),
                        response.message(),
                        Toast.LENGTH_SHORT
                ).show();
            }
        }

        // Called when no HTTP response arrives, for example on a network error; the throwable's
        // localized message is shown.
        @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
            if (!isAdded())
                return;
            loading.setVisibility(View.GONE);
            Toast.makeText(
                    ResetPasswordFragment.this.getContext(),
                    t.getLocalizedMessage(),
                    Toast.LENGTH_SHORT
            ).show();
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountApi = RetrofitProvider.newBuilderApi(AccountApi.class);
    }

    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {

        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.view_reset_password, container, false);

        loading = group.findViewById(R.id.loadingResetPassword);

        emailField = (AppCompatAutoCompleteTextView) group.findViewById(R.id.resetPasswordEmail);
        // Reads the email extra of the host activity's intent; an empty or missing value leaves
        // the field blank.
        String email = getActivity().getIntent().getExtras().getString("email");
        if (!TextUtils.isEmpty(email))
            emailField.setText(email);
        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Every editor action, such as the keyboard's done key, starts the reset, and
            // returning true consumes it.
            @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                resetPassword();
                return true;
            }
        });
        AccountUtil.attachEmailAutoCompleter(emailField);

        resetButton = group.findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        back = group.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackView();
            }
        });

        return group;
    }

    private void goBackView() {
        // Sets the cancel result before finishing so the calling activity receives it.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * OK finishes the activity, so the screen closes only after the user has acknowledged the
     * success message.
     */
    private Dialog showConfirmationMessage() {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.PASSWORD_RESET)
                .setMessage(R.string.RESET_PASSWORD_SUCCESS)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).show();
    }

    private void resetPassword() {
        KeyboardUtil.hideKeyboard(getContext(), emailField);

        String email = emailField.getText().toString();
        // An invalid address only shows a toast and sends nothing, and the loading view stays
        // hidden.
        if (!AccountUtil.validateEmail(email))
            ToastUtil.showToastBottom(getContext(), R.string.BAD_EMAIL_FORMAT);
        else {
            loading.setVisibility(View.VISIBLE);
            // The raw address is the whole request body, typed text/plain; the callback runs when
            // the call completes.
            accountApi.resetPassword(RequestBody.create(MediaType.parse("text/plain"), email)).enqueue(resetPasswordCallback);
        }
    }
}
