/*
 * Hosts the email and password sign-up screen as a custom layout that owns a SignUpPresenter and
 * acts as its display. It binds child views when inflated, creates the Guidebook provider when
 * attached, and routes submit clicks from GuidebookProviderView and provider clicks to the
 * presenter. The presenter calls back into updateLoading, showError and the focus methods. Its
 * context must be an ObservableActivity, whose observable it joins on construction and leaves on
 * detach. The host must call onSaveInstanceState and onCreate itself to keep typed text across
 * recreation.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.controller.GuidebookProvider;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.view.GuidebookProviderView;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.KeyboardUtil;
import com.sydato.android.util.SimpleTextWatcher;

public class SignUpView extends RelativeLayout
        implements View.OnFocusChangeListener, LoginProviderViewListener,
                   AppThemeThemeable, GuidebookProviderView.GBPVListener {
    private static final String KEY_EMAIL = "signUpViewEmail";
    private static final String KEY_PASSWORD = "signUpViewPassword";

    private View content;
    private View loading;
    private TextInputEditText email;
    private TextInputEditText password;

    private GuidebookProviderView guidebookProviderView;
    private GuidebookProvider guidebookProvider;

    /**
     * Holds the one snackbar currently shown, so a new error or hideError can dismiss it first.
     */
    private Snackbar currentSnackbar;
    private SignUpPresenter presenter;

    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer();
    private ObservableActivity activity;

    private TextInputLayout passwordInputLayout;
    private TextView title;
    private TextView subtitle;

    public SignUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast fails unless the inflating context is an ObservableActivity, and the presenter
        // created next also casts it to Activity.
        activity = (ObservableActivity) context;
        presenter = new SignUpPresenter(this);

        activity.activityObservable.register(activityObserver);
        this.setBackgroundColor(AppThemeUtil.getColor(context, R.color.app_bgd));
    }

    /**
     * The content stays visible in both states, and only the loading overlay is shown or removed.
     */
    public void updateLoading(boolean loading) {
        if (loading) {
            content.setVisibility(VISIBLE);
            this.loading.setVisibility(VISIBLE);
        } else {
            content.setVisibility(VISIBLE);
            this.loading.setVisibility(GONE);
        }
    }

    public void closeView(int result) {
        activity.setResult(result, activity.getIntent());
        activity.finish();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_EMAIL, email.getText().toString());
        outState.putString(KEY_PASSWORD, password.getText().toString());
    }

    /**
     * Restores what onSaveInstanceState stored. With no saved state the fields keep their current
     * text, and a missing key falls back to empty.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            email.setText(savedInstanceState.getString(KEY_EMAIL, ""));
            password.setText(savedInstanceState.getString(KEY_PASSWORD, ""));
        }
    }

    public void setGBListener(GuidebookProviderView.GBPVListener listener) {
        guidebookProviderView.setListener(listener);
    }

    @Override
    public void onProviderActionClick(String email, String password) {
        // guidebookProvider is only assigned once the view is attached, in setupProviders.
        presenter.onSelectSignUp(guidebookProvider, email, password);
    }

    public void hideError () {
        if (currentSnackbar != null) {
            currentSnackbar.dismiss();
            currentSnackbar = null;
        }
    }

    public void showError(int errorStringId) {
        this.showError(this.getResources().getString(errorStringId));
    }

    /**
     * Dismisses any earlier snackbar so at most one error is on screen, and keeps the new one so
     * hideError can remove it.
     */
    public void showError(String error) {
        if (currentSnackbar != null) {
            currentSnackbar.dismiss();
        }

        currentSnackbar = Snackbar.make(content, error, Snackbar.LENGTH_LONG);
        currentSnackbar.show();
    }

    public void focusEmail() {
        KeyboardUtil.showKeyboard(this.getContext(), email);
    }

    public void focusPassword() {
        KeyboardUtil.showKeyboard(this.getContext(), password);
    }

    @Override
    public void onClick(Provider provider) {
        presenter.onSelectProvider(provider);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up here rather than in the constructor because they exist only
        // after inflation completes, and the presenter callbacks rely on these fields.
        this.bindView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.setupProviders();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Balances the registration made in the constructor and hides the keyboard before the view
        // goes away.
        activity.activityObservable.unregister(activityObserver);
        KeyboardUtil.hideKeyboard(getContext(), password);

        super.onDetachedFromWindow();
    }

    private void bindView() {
        ViewGroup container = (ViewGroup)this.findViewById(R.id.container);

        guidebookProviderView = new GuidebookProviderView(this.getContext(), container);
        content = this.findViewById(R.id.content);
        loading = this.findViewById(R.id.loadingSignUp);

        email = (TextInputEditText)this.findViewById(R.id.email_field);
        AccountUtil.attachEmailAutoCompleterAndAutoFill(email);

        password = (TextInputEditText)this.findViewById(R.id.passwordField);
        // Focus changes on the password field drive onFocusChange, which swaps the header between
        // the password requirements and the sign-up title, and every edit runs
        // checkPasswordValidity.
        password.setOnFocusChangeListener(this);
        password.addTextChangedListener(passwordRegexWatcher);

        passwordInputLayout = (TextInputLayout)findViewById(R.id.passwordInputLayout);

        title = (TextView)findViewById(R.id.title);
        subtitle = (TextView)findViewById(R.id.subtitle);

        findViewById(com.sydato.apps.speakeasy3.android.R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView(Activity.RESULT_CANCELED);
            }
        });

        // Sends the provider view's action clicks to onProviderActionClick.
        this.setGBListener(this);
        // Error display is enabled up front so checkPasswordValidity can use the error line to
        // show whether the requirements are met.
        passwordInputLayout.setErrorEnabled(true);
    }

    private void setupProviders() {
        guidebookProvider = new GuidebookProvider();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            title.setText(R.string.PASSWORD_REQUIREMENTS_TITLE);
            subtitle.setVisibility(View.VISIBLE);
        } else {
            title.setText(R.string.SIGN_UP_TO_GET_STARTED);
            subtitle.setVisibility(View.INVISIBLE);
        }
    }

    public void checkPasswordValidity(Editable s) {
        // The password needs at least one character that is not a letter or whitespace, at least
        // one letter, no whitespace at all and at least eight characters. For example, "abcdefg1"
        // matches, "abcdefgh" fails for lacking a non-letter, and "abc 1234" fails for the space.
        boolean matches = s.toString().matches("^(?=.*[^a-zA-Z\\s])(?=.*[a-zA-Z])(?!.*\\s).{8,}$");

        if (matches) {
            passwordInputLayout.setError(this.getResources().getString(R.string.PASSWORD_REQUIREMENTS_MET));
        } else {
            // A failing password gets a single-space error instead of null, which replaces the met
            // message with blank text.
            passwordInputLayout.setError(" ");
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        this.setBackgroundColor(theme.get(ThemeColor.APP_BGD));
    }

    private SimpleTextWatcher passwordRegexWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            checkPasswordValidity(s);
        }
    };
}
