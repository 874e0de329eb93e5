/*
 * Drives an invite screen that takes a user from entering an email, through a whitelist check and
 * a password login, to a per-guide access check, and then opens, fetches or downloads the guide.
 * The view keeps a STATE value, and setState rebuilds the form from it; onAction reads that state
 * to choose the next interactor request. The InviteViewInteractor built in setGuide reports back
 * through the Listener callbacks, which move the state forward or show a Snackbar message.
 * setGuide has to run before setInitialState or any button tap, because both use the interactor it
 * creates. Subclasses supply the title and the message resources.
 */
package com.sydato.android.attendance.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.ResetPasswordActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.attendance.activity.InviteChangePasswordActivity;
import com.sydato.android.attendance.event.CloseGuideInviteEvent;
import com.sydato.android.attendance.util.AttendanceApi;
import com.sydato.android.attendance.util.GuideAccessManager;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.component.ComponentProgressIndeterminateOverlay;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.android.home.guide_download.DownloadGuideActivity;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.home.view.GuideIconView;
import com.sydato.android.model.ImageSet;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.KeyboardUtil;
import com.sydato.android.util.StringUtil;

import de.greenrobot.event.EventBus;

public abstract class InviteView extends RelativeLayout implements InviteViewInteractor.Listener, AppThemeThemeable {

    /**
     * Request code that ties the change-password activity result back to changePasswordObserver;
     * results with any other code pass through that observer untouched.
     */
    private static final int CHANGE_PASSWORD_REQUEST_CODE = 408;

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.guideIcon)
    GuideIconView guideImage;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.email)
    AppCompatEditText email;
    @BindView(R.id.password)
    AppCompatEditText password;
    @BindView(R.id.check)
    ImageView check;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.action)
    ComponentButton action;
    @BindView(R.id.secondaryAction)
    TextView secondaryAction;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressIndeterminateOverlay)
    ComponentProgressIndeterminateOverlay loadingOverlay;

    /**
     * Cast from the inflating Context, so at runtime this view must live in an ObservableActivity;
     * it stays null in the layout editor.
     */
    protected ObservableActivity activity;
    protected HomeGuide guide;
    protected DownloadExtras downloadExtras;
    private InviteViewInteractor interactor;
    /**
     * Tint for the check and close icons. It starts from the color resource and applyTheme
     * replaces it, but the tint is only applied in onFinishInflate, so a theme applied after that
     * does not recolor the icons.
     */
    private int appBgdIconPrimary;

    /**
     * Null until setState first runs; onAction and the text helpers switch on it, so
     * setInitialState or another setState call must come first.
     */
    protected STATE state = null;

    /**
     * Downloaded-guide lookup used by isGuideDownloaded; setDownloadExtras replaces this default
     * with a set for a specific space.
     */
    private GuideSet guideSet = GuideSet.get();

    /**
     * LOGGED_OUT and WRONG_ACCOUNT show only the email field, while EMAIL_ENTERED and
     * EMAIL_ENTERED_NEW_ACCOUNT add the password, the check icon and the secondary link. LOGGED_IN
     * shows the loading overlay while the existing account is verified.
     */
    public enum STATE {
        LOGGED_OUT,
        LOGGED_IN,
        WRONG_ACCOUNT,
        EMAIL_ENTERED,
        EMAIL_ENTERED_NEW_ACCOUNT,
    }

    /**
     * Kept so that a new message dismisses the one on screen instead of queuing behind it.
     */
    private Snackbar currentSnackbar = null;

    /**
     * Registered only while the change-password activity is open. On the matching result it
     * unregisters itself, then verifies the now signed-in user on RESULT_OK, or falls back to
     * LOGGED_OUT on any other result, such as a cancel.
     */
    private ActivityDelegate.Observer changePasswordObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == CHANGE_PASSWORD_REQUEST_CODE) {
                activity.activityObservable.unregister(this);

                if (resultCode == Activity.RESULT_OK) {
                    interactor.verifyUser(GlobalsUtil.CURRENT_USER);
                } else {
                    setState(STATE.LOGGED_OUT);
                }
            }
            return super.onActivityResult(requestCode, resultCode, data);
        }
    };

    /**
     * Once the whitelist check has passed, any edit to the email voids it. The state drops to
     * LOGGED_OUT, or to WRONG_ACCOUNT when someone is already signed in, so the password step
     * hides until the email is checked again.
     */
    private TextWatcher emailTextWatcher = new TextWatcher() {
        private String lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot of the old text, so that onTextChanged can ignore callbacks that leave the
            // text the same.
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if ((state == STATE.EMAIL_ENTERED || state == STATE.EMAIL_ENTERED_NEW_ACCOUNT) && !s.toString().equals(lastText)) {
                if (GlobalsUtil.CURRENT_USER == null) {
                    setState(STATE.LOGGED_OUT);
                } else {
                    setState(STATE.WRONG_ACCOUNT);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * The keyboard Done key on either field acts like a tap on the action button. Other IME
     * actions return false, so default handling such as Next moving focus still runs.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean didComplete = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InviteView.this.onAction();
                didComplete = true;
            }
            return didComplete;
        }
    };

    protected abstract String getTitle();
    protected abstract boolean isGuide();
    protected abstract int getLoggedOutMessageRes();
    protected abstract int getLoggedOutNewAccountMessageRes();
    protected abstract int getWrongAccountMessageRes();

    /**
     * In the layout editor no activity or color is loaded. At runtime the cast throws
     * ClassCastException if the host is not an ObservableActivity.
     */
    public InviteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            activity = null;
        } else {
            activity = (ObservableActivity) context;
            appBgdIconPrimary = ContextCompat.getColor(context, R.color.app_bgd_icon_primary);
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        appBgdIconPrimary = theme.get(ThemeColor.APP_BGD_ICON_PRIMARY);
    }

    @OnClick(R.id.close)
    @Optional
    public void onClose() {
        EventBus.getDefault().post(new CloseGuideInviteEvent());
    }

    /**
     * The button stays disabled until a callback reaches setState, which enables it again, so a
     * request cannot be sent twice. LOGGED_OUT and WRONG_ACCOUNT check the email against the
     * whitelist behind the small spinner. The two email-entered states log in behind the full
     * overlay and pass true only for a new account. LOGGED_IN has no case, so a tap in that state
     * does nothing.
     */
    @OnClick(R.id.action)
    public void onAction() {
        KeyboardUtil.hideKeyboard(activity);

        switch (state) {
            case LOGGED_OUT:
                action.setEnabled(false);
                progressBar.setVisibility(VISIBLE);
                interactor.verifyEmailAddress(email.getText().toString());
                break;

            case WRONG_ACCOUNT:
                action.setEnabled(false);
                progressBar.setVisibility(VISIBLE);
                interactor.verifyEmailAddress(email.getText().toString());
                break;

            case EMAIL_ENTERED:
                action.setEnabled(false);
                loadingOverlay.setLayoutParams(createLoadingLayoutParams());
                loadingOverlay.show();
                interactor.login(email.getText().toString(), password.getText().toString(), false);
                break;

            case EMAIL_ENTERED_NEW_ACCOUNT:
                action.setEnabled(false);
                loadingOverlay.setLayoutParams(createLoadingLayoutParams());
                loadingOverlay.show();
                interactor.login(email.getText().toString(), password.getText().toString(), true);
                break;
        }
    }

    /**
     * Opens forgot-password for an existing account or resends the invite for a new one. In other
     * states the link is hidden and a tap does nothing.
     */
    @OnClick(R.id.secondaryAction)
    public void onSecondaryAction() {
        if (state == STATE.EMAIL_ENTERED) {
            ResetPasswordActivity.startForResult(activity, email.getText().toString(), Activity.RESULT_OK);
        } else if (state == STATE.EMAIL_ENTERED_NEW_ACCOUNT) {
            interactor.resendInviteEmail(email.getText().toString());
        }
    }

    /**
     * Creates the interactor bound to this guide's id, which onAction and setInitialState depend
     * on. A non-empty raw icon is shown without a frame; otherwise the standard icon set is shown
     * framed.
     */
    public void setGuide(HomeGuide guide) {
        this.guide = guide;
        title.setText(guide.getName());
        interactor = new InviteViewInteractor(getContext(), RetrofitProvider.newBuilderApi(AttendanceApi.class), ApiUtil.newApi(getContext()), this, GuideAccessManager.get(), guide.getId());

        final ImageSet iconSet;

        if (guide.getIconRaw() != null && !guide.getIconRaw().isEmpty()) {
            iconSet = guide.getIconRaw();
            guideImage.setImageHasFrame(false);
        } else {
            iconSet = guide.getIcon();
            guideImage.setImageHasFrame(true);
        }

        guideImage.setImageSet(iconSet);
    }

    /**
     * An explicit preferred space wins. Otherwise the current space from SpacesManager decides
     * which downloaded guides isGuideDownloaded sees.
     */
    public void setDownloadExtras(DownloadExtras extras) {
        this.downloadExtras = extras;
        if (extras.getPreferredSpace() != null) {
            guideSet = GuideSet.forSpace(extras.getPreferredSpace());
        } else {
            guideSet = GuideSet.forSpace(SpacesManager.get().getCurrentSpace().getUid());
        }
    }

    /**
     * Rebuilds every part of the form from the state, so the callbacks call it again with the
     * current state to clear the spinner and overlay and re-enable the button after a request.
     */
    public void setState(STATE state) {
        this.state = state;

        if (this.state == STATE.LOGGED_IN) {
            loadingOverlay.show();
        } else {
            loadingOverlay.hide();
        }

        // Params are set again on every change so the overlay spans from the close view down to
        // the space view.
        loadingOverlay.setLayoutParams(createLoadingLayoutParams());

        // While the password field is shown, the email key becomes Next, so Done and the login are
        // reached only from the password field.
        email.setImeOptions((this.state == STATE.EMAIL_ENTERED_NEW_ACCOUNT || this.state == STATE.EMAIL_ENTERED)
                ? EditorInfo.IME_ACTION_NEXT
                : EditorInfo.IME_ACTION_DONE);
        progressBar.setVisibility(GONE);
        password.setVisibility((this.state == STATE.EMAIL_ENTERED_NEW_ACCOUNT || this.state == STATE.EMAIL_ENTERED) ? VISIBLE : GONE);
        check.setVisibility((this.state == STATE.EMAIL_ENTERED_NEW_ACCOUNT || this.state == STATE.EMAIL_ENTERED) ? VISIBLE : GONE);

        title.setText(getTitle());
        password.setHint(getPasswordHint());

        // EMAIL_ENTERED hides the message, which matches getMessage's empty text for that state.
        message.setVisibility(this.state == STATE.EMAIL_ENTERED ? GONE : VISIBLE);
        message.setText(getMessage());
        action.setEnabled(true);
        secondaryAction.setVisibility((this.state == STATE.EMAIL_ENTERED_NEW_ACCOUNT || this.state == STATE.EMAIL_ENTERED) ? VISIBLE : GONE);
        secondaryAction.setText(getSecondaryActionText());
    }

    /**
     * The server's password-change flag picks the state. For example, true gives
     * EMAIL_ENTERED_NEW_ACCOUNT with the resend-invite link, and false gives EMAIL_ENTERED with
     * forgot-password.
     */
    @Override
    public void onUserOnWhitelist(boolean changePasswordNeeded) {
        setState(changePasswordNeeded ? STATE.EMAIL_ENTERED_NEW_ACCOUNT : STATE.EMAIL_ENTERED);
    }

    @Override
    public void onUserNotOnWhitelist() {
        showError(R.string.INVITE_VIEW_USER_NOT_ON_WHITELIST);
        // Applying the unchanged state again hides the spinner and re-enables the action so the
        // user can retry.
        setState(state);
    }

    @Override
    public void onUserWhitelistBadData() {
        showError(R.string.INVITE_VIEW_WHITELIST_BAD_DATA);
        setState(state);
    }

    @Override
    public void onUserWhitelistUnknownError() {
        showError(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN);
        setState(state);
    }

    /**
     * A login alone does not grant entry; the per-guide attendee check that follows ends in
     * onUserVerified, onUserNotVerified or onUserVerificationError.
     */
    @Override
    public void onLoginSuccessful() {
        interactor.verifyUser(GlobalsUtil.CURRENT_USER);
    }

    @Override
    public void onLoginSuccessfulChangePassword(UserSignInResponse.Data response, String token) {
        // Registered before the launch so that the result reaches changePasswordObserver.
        activity.activityObservable.register(changePasswordObserver);

        Intent intent = InviteChangePasswordActivity.createIntent(activity, response, token);
        activity.startActivityForResult(intent, CHANGE_PASSWORD_REQUEST_CODE);
    }

    @Override
    public void onLoginFailed() {
        setState(state);
        showError(R.string.PLEASE_ENTER_A_VALID_EMAIL_ADDRESS_AND_PASSWORD);
    }

    /**
     * A success also goes through showError, which here only shows the Snackbar text.
     */
    @Override
    public void onResendInviteSuccess() {
        showError(R.string.INVITE_VIEW_RESEND_INVITE_SUCCESS);
    }

    @Override
    public void onResendInviteFailure() {
        showError(R.string.INVITE_VIEW_RESEND_INVITE_UNKNOWN_FAILURE);
    }

    @Override
    public void onResendInviteBadData() {
        showError(R.string.INVITE_VIEW_RESEND_INVITE_BAD_DATA);
    }

    @Override
    public void onResendInviteUnknownFailure() {
        showError(R.string.INVITE_VIEW_RESEND_INVITE_UNKNOWN_FAILURE);
    }

    /**
     * Closes this screen, then opens the guide at once if guideSet already holds it. A guide with
     * no product identifier gets a details fetch first; otherwise its download starts with the
     * guide and the download extras.
     */
    @Override
    public void onUserVerified() {
        activity.finish();

        if (isGuideDownloaded()) {
            ContainerActivity.start(activity, guide.getId());
        } else if (StringUtil.isEmpty(guide.getProductIdentifier())) {
            Intent fetchGuide = FetchGuideDetailsActivity.Companion.makeIntent(activity, guide.getId(), downloadExtras);
            activity.startActivity(fetchGuide);
        } else {
            Intent downloadGuide = DownloadGuideActivity.Companion.makeIntent(activity, guide, downloadExtras);
            activity.startActivity(downloadGuide);
        }
    }

    @Override
    public void onUserNotVerified() {
        setState(STATE.WRONG_ACCOUNT);
    }

    /**
     * Reached on transport failures and unexpected status codes. Pressing OK closes the whole
     * screen instead of offering a retry.
     */
    @Override
    public void onUserVerificationError() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.UNABLE_TO_VERIFY_GUIDE_ACCESS)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        title.setText(getTitle());

        email.addTextChangedListener(emailTextWatcher);
        email.setOnEditorActionListener(editorActionListener);
        password.setOnEditorActionListener(editorActionListener);

        check.setColorFilter(appBgdIconPrimary);

        if (close != null) {
            close.setColorFilter(appBgdIconPrimary);
        }
        KeyboardUtil.showKeyboard(getContext(), email);
    }

    /**
     * Full width, with the height set by the rules: the top aligns with the close view and the
     * bottom with the space view.
     */
    protected LayoutParams createLoadingLayoutParams() {
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        params.addRule(ALIGN_TOP, com.sydato.apps.speakeasy3.android.R.id.close);
        params.addRule(ALIGN_BOTTOM, R.id.space);

        return params;
    }

    /**
     * Empty text for states in which secondaryAction is hidden anyway.
     */
    private String getSecondaryActionText() {
        String text;

        switch (state) {
            case EMAIL_ENTERED:
                text = getResources().getString(R.string.FORGOT_YOUR_PASSWORD);
                break;
            case EMAIL_ENTERED_NEW_ACCOUNT:
                text = getResources().getString(R.string.RESEND_INVITE_EMAIL);
                break;

            default:
                text = "";
                break;
        }
        return text;
    }

    /**
     * The wrong-account text is a format string filled with the signed-in email, so that branch
     * needs CURRENT_USER to be non-null. WRONG_ACCOUNT comes from the text watcher only when a
     * user exists, or after verifyUser(CURRENT_USER).
     */
    private String getMessage() {
        String text;

        switch (state) {
            case LOGGED_OUT:
                text = getResources().getString(getLoggedOutMessageRes());
                break;
            case WRONG_ACCOUNT:
                text = String.format(getResources().getString(getWrongAccountMessageRes()), getAccountEmail());
                break;

            case EMAIL_ENTERED_NEW_ACCOUNT:
                text = getResources().getString(getLoggedOutNewAccountMessageRes());
                break;

            default:
                text = "";
                break;
        }
        return text;
    }

    private String getPasswordHint() {
        return state == STATE.EMAIL_ENTERED
                ? getResources().getString(R.string.PASSWORD)
                : state == STATE.EMAIL_ENTERED_NEW_ACCOUNT
                ? getResources().getString(R.string.INVITE_PASSWORD_HINT_NEW_ACCOUNT)
                : "";
    }

    /**
     * A signed-in user sees the LOGGED_IN overlay while access to this guide is checked. This
     * needs setGuide first, because it calls the interactor.
     */
    public void setInitialState() {
        if (GlobalsUtil.CURRENT_USER == null) {
            setState(STATE.LOGGED_OUT);
        } else {
            setState(STATE.LOGGED_IN);
            interactor.verifyUser(GlobalsUtil.CURRENT_USER);
        }
    }

    private void showError(int messageRes) {
        showError(getContext().getString(messageRes));
    }

    /**
     * Any Snackbar already showing is dismissed first, so only the latest message is visible.
     */
    private void showError(String message) {
        if (currentSnackbar != null) {
            currentSnackbar.dismiss();
        }

        currentSnackbar = Snackbar.make(this, message, Snackbar.LENGTH_LONG);
        currentSnackbar.show();
    }

    private String getAccountEmail() {
        return GlobalsUtil.CURRENT_USER.getEmail();
    }

    /**
     * Looks up the guide id in the space-scoped guideSet; a non-null entry counts as downloaded.
     */
    private boolean isGuideDownloaded() {
        return guideSet.getDownloadedWithId(guide.getId()) != null;
    }
}
