/*
 * The content view of SignUpForkActivity. It wires three ProviderContainerView groups, a close
 * button, a sign-up button and a login link, and runs provider logins through
 * ProviderAuthenticator. Each provider tap creates a new authenticator. Its callbacks toggle the
 * loading overlay, record onboarding metrics, finish the activity on success, or open
 * CompleteCreateUserActivity when a user must be created. When Build.isCustomAuth is true only the
 * custom provider group is shown, with a labelled, tinted button; otherwise that group is hidden.
 * All set-up happens once in onFinishInflate, after the children exist.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.onboarding.OnboardingMetricsProcessor;
import com.sydato.android.app.activity.onboarding.OnboardingViewState;
import com.sydato.android.app.activity.onboarding.ProviderAuthenticator;
import com.sydato.android.controller.Build;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.DrawableUtil;

public class SignUpForkView extends RelativeLayout implements OnboardingViewState, AppThemeThemeable {

    /**
     * Equal to SignUpForkActivity.LOGIN_REQUEST, so results of the login and create-user flows
     * started here reach that activity's onActivityResult handling.
     */
    private static final int REQUEST_CODE = 10;

    private View loadingOverlay;
    private ProviderContainerView facebookProviderContainer;
    private ProviderContainerView otherProvidersContainer;
    private ProviderContainerView customProviderContainer;
    private ProviderAuthenticator providerAuthenticator;
    private OnboardingMetricsProcessor metricsProcessor;
    private View moreOptionsHeaderContainer;

    public SignUpForkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the activity's own launch intent as result data and closes it; the context must be
     * an Activity.
     */
    public void closeView(int resultCode) {
        Activity activity = (Activity) getContext();
        activity.setResult(resultCode, activity.getIntent());
        activity.finish();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Edit mode has no hosting activity to cast to, so binding is skipped.
        if (!isInEditMode()) {
            bindView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The cast holds only while this view is inflated by SignUpForkActivity.
     */
    private SignUpForkActivity getActivity() {
        return (SignUpForkActivity) getContext();
    }

    private void bindView() {
        facebookProviderContainer = (ProviderContainerView) findViewById(R.id.facebookProvider);
        otherProvidersContainer = (ProviderContainerView) findViewById(R.id.other_providers_container);
        customProviderContainer = (ProviderContainerView) findViewById(R.id.customProvider);
        moreOptionsHeaderContainer = findViewById(R.id.moreOptionsHeaderContainer);

        // setListener also builds each container's providers, so every provider exists before any
        // click.
        facebookProviderContainer.setListener(loginProviderViewListener);
        otherProvidersContainer.setListener(loginProviderViewListener);
        customProviderContainer.setListener(loginProviderViewListener);

        loadingOverlay = findViewById(R.id.loadingOverlay);
        // Created during binding, before any provider can be tapped, because the auth callbacks
        // use it.
        metricsProcessor = new OnboardingMetricsProcessor(this, (ObservableActivity) getContext());

        findViewById(com.sydato.apps.speakeasy3.android.R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView(Activity.RESULT_CANCELED);
            }
        });

        findViewById(R.id.providerAction).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the activity with SIGNUP_REQUEST, so its result reaches the
                // activity's onActivityResult.
                SignUpActivity.startForResult(getActivity(), SignUpForkActivity.SIGNUP_REQUEST);
            }
        });

        findViewById(R.id.linkText).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the login context that the fork activity was launched with, if there
                // is one.
                String loginContext = getActivity().getLoginContext();
                if (loginContext == null) {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE);
                } else {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE, loginContext);
                }
            }
        });

        // Custom auth hides the regular provider groups and the more-options header, and labels
        // the custom button with the configured provider display name.
        if (Build.isCustomAuth(getContext())) {
            facebookProviderContainer.setVisibility(GONE);
            otherProvidersContainer.setVisibility(GONE);
            moreOptionsHeaderContainer.setVisibility(GONE);
            customProviderContainer.setVisibility(VISIBLE);

            AppCompatButton customProviderButton = (AppCompatButton) findViewById(R.id.customProviderButton);
            String displayName = getResources().getString(R.string.social_provider_display_name);
            customProviderButton.setText(getResources().getString(R.string.THIRD_PARTY_AUTH_LOGIN_BUTTON, displayName));

            // Tints the icon with the same colour resource as the button's text.
            Drawable drawable = DrawableUtil.tint(getContext(), R.drawable.custom_provider_fork_button_drawable, R.color.button_primary_text);

            // From API 17 the relative variant places the icon at the start edge, which follows
            // right-to-left layouts; older versions only have the left-edge variant.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                customProviderButton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            } else {
                customProviderButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        } else {
            customProviderContainer.setVisibility(GONE);
        }
    }

    /**
     * Each click creates a new authenticator; the field keeps only the latest one.
     */
    private LoginProviderViewListener loginProviderViewListener = new LoginProviderViewListener() {
        @Override
        public void onClick(Provider provider) {
            providerAuthenticator = new ProviderAuthenticator(getContext(), provider);
            providerAuthenticator.setAuthListener(providerAuthListener);
            providerAuthenticator.startAuthentication();
        }
    };

    private void toggleLoading(boolean toggle) {
        loadingOverlay.setVisibility(toggle ? VISIBLE : GONE);
    }

    private ProviderAuthenticator.Listener providerAuthListener = new ProviderAuthenticator.Listener() {

        @Override
        public void onSuccess(Provider provider) {
            // Only Facebook logins are recorded as direct registrations. Any successful login then
            // finishes the activity without a result being set here.
            if (provider != null && "facebook".equals(provider.getProvider())) {
                metricsProcessor.trackDirectFacebookRegistration();
            }
            ((Activity) getContext()).finish();
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
        }

        @Override
        public void onFailure() {
            // A failed login discards pending onboarding metrics.
            metricsProcessor.clear();
        }

        @Override
        public void onNeedCreateUser(CreateUserData createUserData) {
            // Only data carrying a provider opens the completion screen, and the sign-up metric is
            // queued before it starts.
            if (createUserData.getProvider() != null) {
                metricsProcessor.enqueueTrackDirectFacebookSignUp();
                CompleteCreateUserActivity.startForResult((Activity) getContext(), REQUEST_CODE, createUserData);
            }
        }

        @Override
        public void onNeedPasswordChange(UserSignInResponse.Data data, String jwt) {
        }

        @Override
        public void onLoading(boolean isLoading) {
            toggleLoading(isLoading);
        }
    };

    @Override
    public int getCurrentScreenIndex() {
        // Reports a single screen, at index 0.
        return 0;
    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        // Only the background colour follows the theme.
        setBackgroundColor(appTheme.get(ThemeColor.APP_BGD));

    }
}
