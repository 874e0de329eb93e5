/*
 * Backs the profile editing screen: once its layout is inflated it binds the child fields, fills
 * them from the global current user, tints the row icons and wires the change-password and logout
 * rows. The host screen calls save(), which checks the entered values one by one and either shows
 * the first problem in a snackbar or builds a SaveProfileRequest and runs it through ProfileSave.
 * The host also forwards onCreate, onSaveInstanceState and photo results to the avatar view, so
 * those calls must come after inflation. setProviders hands each social login provider to its link
 * row, using the global user's linked accounts to tell the row whether it is already linked.
 */
package com.sydato.android.feature.user.profile.edit_settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.ChangePasswordActivity;
import com.sydato.android.attendance.ui.LogoutWarningDialogBuilder;
import com.sydato.android.attendance.util.GuideAccessManager;
import com.sydato.android.component.ComponentEditText;
import com.sydato.android.controller.Build;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.SaveProfileRequest;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.User;
import com.sydato.android.rest.model.UserAccount;
import com.sydato.android.spaces.SSOLoginSplashActivity;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ViewUtils;

import java.util.List;

public class EditSettingsContainerView extends FrameLayout implements AppThemeThemeable {
    private ComponentEditText firstName;
    private ComponentEditText lastName;
    private EditSettingsAvatarView avatarView;
    private Snackbar currentSnackbar;
    private   ComponentEditText phoneNumber;
    private   EditSettingsLinkAccountView facebookView;
    private   EditSettingsLinkAccountView twitterView;
    private   EditSettingsLinkAccountView linkedinView;
    private   EditSettingsLinkAccountView googleView;
    private   ComponentEditText company;
    private   ComponentEditText position;
    private   ComponentEditText website;
    private   ComponentEditText contactEmail;
    private   TextView accountEmail;
    private   View changePassword;
    private   View changePasswordKeyline;
    private   View logout;

    private   View accountView;
    /**
     * Copied from the global user during inflation and may be null; makeSaveRequest reads its id
     * and isUserUsingCustomAuth reads its account list.
     */
    private   User currentUser;
    private   View.OnClickListener logoutListener;

    /**
     * These three colors start from resources in the constructor and are replaced by applyTheme;
     * rows and icons pick them up only when they are filled or tinted.
     */
    private int textColorMain;
    private int textColorPlaceholder;
    private int rowIconPrimary;

    private   ImageView cloudIcon;
    private   ImageView emailIcon;
    private   ImageView phoneIcon;
    private View.OnClickListener changePasswordListener;

    public EditSettingsContainerView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // The constructor runs before onFinishInflate, so these colors are ready when
        // setCurrentUser fills the rows and the icons are tinted.
        textColorMain = getResources().getColor(R.color.row_text_main);

        // The placeholder color is the main text color with an alpha taken from an integer
        // resource, which is converted from a percentage to the 0 to 255 alpha scale.
        textColorPlaceholder = ColorUtil.applyAlpha(getResources().getColor(R.color.row_text_main),
                ColorUtil.percentTo255Scale(getResources().getInteger(R.integer.row_text_placeholder_alpha)));
        rowIconPrimary = getResources().getColor(R.color.row_icon_primary);

        // Both click listeners are built here because onFinishInflate attaches them; if they were
        // created later, null would be attached instead.
        changePasswordListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChangePasswordActivity.class);
                getContext().startActivity(intent);
            }
        };

        logoutListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who have guides that need a login get a warning dialog first: OK logs out
                // and then closes it, and Cancel only closes it. Everyone else is logged out at
                // once.
                if (GuideAccessManager.get().userHasLoginRequiredGuides(GlobalsUtil.CURRENT_USER)) {
                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                            dialog.dismiss();
                        }
                    };

                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    LogoutWarningDialogBuilder logoutDialogBuilder = new LogoutWarningDialogBuilder(getContext(), okListener, cancelListener);
                    logoutDialogBuilder.show();
                }
                else {
                    logout();
                }
            }
        };

            }



    /**
     * Both lifecycle calls go straight to the avatar view, which is only bound in onFinishInflate,
     * so the host must not call them before inflation.
     */
    public void onSaveInstanceState(Bundle outState) {
        avatarView.onSaveInstanceState(outState);
    }

    public void onCreate(Bundle bundle) {
        avatarView.onCreate(bundle);
    }

    /**
     * Each provider is matched by a substring of its identifier, tested in the order facebook,
     * twitter, linkedin, google, and the first match wins. Providers that match none are skipped.
     * When there is no current user, no row is updated at all.
     */
    public void setProviders(List<Provider> providers) {
        for (Provider provider : providers) {
            EditSettingsLinkAccountView linkAccountView = null;

            if (provider.getProvider().contains("facebook")) {
                linkAccountView = facebookView;
            }
            else if (provider.getProvider().contains("twitter")) {
                linkAccountView = twitterView;
            }
            else if (provider.getProvider().contains("linkedin")) {
                linkAccountView = linkedinView;
            }
            else if (provider.getProvider().contains("google")) {
                linkAccountView = googleView;
            }

            if (linkAccountView != null && GlobalsUtil.CURRENT_USER != null) {
                // The account found in the user's list is passed as is; a null result leaves the
                // row in its not-linked state.
                linkAccountView.setProvider(provider, AccountUtil.findProviderAccount(provider.getProvider(), GlobalsUtil.CURRENT_USER.getUserAccountList()));
            }
        }
    }

    public boolean onPhotoResult(int requestCode, int resultCode, Intent data) {
        return avatarView.onPhotoResult(requestCode, resultCode, data);
    }

    /**
     * The request carries the user id and the session token. The avatar is sent only when a new
     * file was picked, and the names only when they are non-null. Phone and app profile values are
     * always set, even when null.
     */
    public SaveProfileRequest makeSaveRequest(
            String firstName,
            String lastName,
            String phoneNumber,
            String company,
            String position,
            String website,
            String contactEmail) {
        Context context = getContext();
        String token = SessionState.getInstance(context).getData();
        SaveProfileRequest request = new SaveProfileRequest(currentUser.getId(), token);

        if (avatarView.getAvatarFile() != null) {
            request.setAvatar(avatarView.getAvatarFile());
        }

        if (firstName != null) {
            request.setFirstName(firstName);
        }
        if (lastName != null) {
            request.setLastName(lastName);
        }

        request.setPhoneNumber(phoneNumber);
        request.setAppProfile(company, position, website, contactEmail);

        return request;
    }

    /**
     * Returns true only when every check passes and the request has been handed to ProfileSave;
     * that says nothing about whether the server accepts the change.
     */
    public boolean save() {
        boolean moveToNextScreen = false;

        String firstName = this.firstName.getTextActual();
        String lastName = this.lastName.getTextActual();
        String phoneNumber = this.phoneNumber.getTextActual();
        String company = this.company.getTextActual();
        String position = this.position.getTextActual();
        String website = this.website.getTextActual();
        String contactEmail = this.contactEmail.getTextActual();

        // Ensure that a name exists.
        if (!AccountUtil.validateName(getContext(), firstName, lastName)) {
            // The checks run in a fixed order (name, phone, company, position, website, email) and
            // stop at the first failure. For example, a bad phone number together with a bad
            // website shows only the phone error.
            showError(AccountUtil.getValidateNameError(getContext(), firstName, lastName));
        }
        else if (!AccountUtil.validatePhoneNumber(getContext(), phoneNumber)) {
            showError(AccountUtil.getValidatePhoneNumberError(getContext(), phoneNumber));
        }
        else if (!AccountUtil.validateCompany(getContext(), company)) {
            showError(AccountUtil.getValidateCompanyError(getContext(), company));
        }
        else if (!AccountUtil.validatePosition(getContext(), position)) {
            showError(AccountUtil.getValidatePositionError(getContext(), position));
        }
        else if (!AccountUtil.validateWebsite(getContext(), website)) {
            showError(AccountUtil.getValidateWebsiteError(getContext(), website));
        }
        else if (!AccountUtil.validateEmail(getContext(), contactEmail)) {
            showError(AccountUtil.getValidateEmailError(getContext(), contactEmail));
        }
        else {
            // The application context is used for both the API and ProfileSave, not the view's own
            // context.
            AccountApi api = ApiUtil.newApi(getContext().getApplicationContext());
            SaveProfileRequest request;

            request = makeSaveRequest(
                    firstName, lastName, phoneNumber, company, position, website, contactEmail);
            (new ProfileSave(
                    request, getContext().getApplicationContext())).execute(api);

            moveToNextScreen = true;
        }

        return moveToNextScreen;
    }

    public void showError(String message) {
        // Dismissing the previous snackbar first keeps only one error on screen, so a quick second
        // save attempt replaces the old message instead of queueing behind it.
        if (currentSnackbar != null) {
            currentSnackbar.dismiss();
        }

        currentSnackbar = Snackbar.make(EditSettingsContainerView.this, message, Snackbar.LENGTH_LONG);
        currentSnackbar.show();
    }

    public void showError(int messageId) {
        showError(getResources().getString(messageId));
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every id must exist in the inflated layout: changePassword, logout and the three icons
        // are used at once, so a missing view fails here.
        firstName = (ComponentEditText) findViewById(R.id.firstName);
        lastName = (ComponentEditText) findViewById(R.id.lastName);
        avatarView = (EditSettingsAvatarView) findViewById(R.id.editSettingsAvatarView);
        phoneNumber = (ComponentEditText) findViewById(R.id.phoneNumber);
        facebookView = (EditSettingsLinkAccountView) findViewById(R.id.facebookView);
        twitterView = (EditSettingsLinkAccountView) findViewById(R.id.twitterView);
        linkedinView = (EditSettingsLinkAccountView) findViewById(R.id.linkedinView);
        googleView = (EditSettingsLinkAccountView) findViewById(R.id.googleView);
        company = (ComponentEditText) findViewById(R.id.company);
        position = (ComponentEditText) findViewById(R.id.position);
        website = (ComponentEditText) findViewById(R.id.website);
        contactEmail = (ComponentEditText) findViewById(R.id.email);
        accountEmail = (TextView) findViewById(R.id.accountEmail);
        changePassword = (View) findViewById(R.id.changePassword);
        changePassword.setOnClickListener(changePasswordListener);
        changePasswordKeyline = (View) findViewById(R.id.changePasswordKeyline);
        logout = (View) findViewById(R.id.logout);
        logout.setOnClickListener(logoutListener);
        accountView = (View) findViewById(R.id.account_view);

        cloudIcon = (ImageView) findViewById(R.id.cloudIcon);
        emailIcon = (ImageView) findViewById(R.id.emailIcon);
        phoneIcon = (ImageView) findViewById(R.id.phoneIcon);

        // Icons are tinted with the color held at inflation time.
        cloudIcon.setColorFilter(rowIconPrimary);
        emailIcon.setColorFilter(rowIconPrimary);
        phoneIcon.setColorFilter(rowIconPrimary);

        // Fills the rows from the global user; this is the only place the view reads it during
        // setup.
        setCurrentUser(GlobalsUtil.CURRENT_USER);
    }

    private void setCurrentUser(User user) {
        currentUser = user;

        // With no user the rows keep their layout defaults, and neither the account section nor
        // the change password row is hidden.
        if (user == null) {
            return;
        }

        ViewUtils.setViewText(firstName, user.getFirstName(), getResources().getString(R.string.FIRST_NAME), textColorMain, textColorPlaceholder);
        ViewUtils.setViewText(lastName, user.getLastName(),   getResources().getString(R.string.LAST_NAME),  textColorMain, textColorPlaceholder);
        ViewUtils.setViewText(phoneNumber, user.getPhoneNumber(),   getResources().getString(R.string.PHONE), textColorMain, textColorPlaceholder);

        // Each profile row gets null as its value when the user has no app profile, so a missing
        // profile is handled the same as missing fields.
        ViewUtils.setViewText(company, user.getAppProfile() != null ? user.getAppProfile().getCompany() : null,       getResources().getString(R.string.COMPANY), textColorMain, textColorPlaceholder);
        ViewUtils.setViewText(position, user.getAppProfile() != null ? user.getAppProfile().getPosition() : null,      getResources().getString(R.string.POSITION), textColorMain, textColorPlaceholder);
        ViewUtils.setViewText(contactEmail, user.getAppProfile() != null ? user.getAppProfile().getContactEmail() : null,       getResources().getString(R.string.EMAIL), textColorMain, textColorPlaceholder);
        ViewUtils.setViewText(website, user.getAppProfile() != null ? user.getAppProfile().getWebsite() : null,   getResources().getString(R.string.WEBSITE), textColorMain, textColorPlaceholder);
        // SSO clients don't show the account section.
        if (AccountUtil.isSSOClient()) {
            accountView.setVisibility(View.GONE);
        }
        else {
            // hide the change password option for users without a member account.
            if (isUserUsingCustomAuth()) {
                changePassword.setVisibility(View.GONE);
                changePasswordKeyline.setVisibility(View.GONE);
            }

            // The account email has no placeholder text and uses the placeholder color whether or
            // not a value is present.
            ViewUtils.setViewText(accountEmail, user.getEmail(), "", textColorPlaceholder, textColorPlaceholder);
        }
        // Loads the user's avatar, passing the first name along, into the avatar view's image.
        if (avatarView != null) {
            AccountUtil.setAvatar(getContext(), avatarView.getAvatar(), user.getAvatar(), user.getFirstName());
        }
    }


    /**
     * True only in custom-auth builds where at least one of the user's linked accounts has a
     * provider equal to the configured slug. For example, a custom-auth build whose user has only
     * a Google account returns false.
     */
    private boolean isUserUsingCustomAuth() {
        // only custom auth builds use the custom auth provider
        if (!Build.isCustomAuth(getContext())) {
            return false;
        }

        String customProviderSlug = getResources().getString(R.string.custom_auth_social_provider);
        // currentUser is non-null here, because setCurrentUser returns before this call when the
        // user is null.
        for (UserAccount userAccount : currentUser.getUserAccountList()) {

            if (userAccount.getProvider().equals(customProviderSlug)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the signed-in state and finishes the host activity, which must be an
     * ObservableActivity or the cast fails. SSO clients then open the SSO login splash for the
     * current space.
     */
    private void logout() {
        AppStateUtil.onUserSignedOut(getContext());
        ((ObservableActivity) getContext()).finish();

        if (AccountUtil.isSSOClient()) {
            Intent ssoLogin = SSOLoginSplashActivity.makeIntent(getContext(), SpacesManager.get().getCurrentSpace().getUid());
            getContext().startActivity(ssoLogin);
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Only the background is repainted right away; the text and icon colors are just stored
        // for later reads.
        setBackgroundColor(theme.get(ThemeColor.ROW_BGD));
        textColorMain = theme.get(ThemeColor.ROW_TEXT_MAIN);
        textColorPlaceholder = ColorUtil.applyAlpha(textColorMain,
                ColorUtil.percentTo255Scale(getResources().getInteger(R.integer.row_text_placeholder_alpha)));
        rowIconPrimary = theme.get(ThemeColor.ROW_ICON_PRIMARY);

    }

}
