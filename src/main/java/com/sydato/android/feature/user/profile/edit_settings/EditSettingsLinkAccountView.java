/*
 * Shows one linkable social account row, turning taps into link or unlink requests and keeping the
 * global user's account list up to date. setProvider gives the row its provider and any account
 * already linked, where null means not linked, and the button text and colors follow that state. A
 * tap on an unlinked row shows a spinner and asks the provider for credentials;
 * onCredentialsReceived then queues an AccountLinkRequest whose own onSuccess and onError finish
 * the flow. A tap on a linked row asks for confirmation and queues an UnlinkAccountRequest, which
 * reports back through onUnlinkSuccess or onUnlinkError. These completion callbacks all end in
 * showDone, which puts the button back.
 */
package com.sydato.android.feature.user.profile.edit_settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.controller.ProviderListener;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.LinkAccountResponse;
import com.sydato.android.network.LinkAccountRequest;
import com.sydato.android.network.LinkedAccountsApi;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.network.UnlinkAccountRequest;
import com.sydato.android.rest.model.UserAccount;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ToastUtil;

import java.util.ArrayList;

public class EditSettingsLinkAccountView extends LinearLayout implements ProviderListener, LinkAccountRequest.Listener, UnlinkAccountRequest.Listener, AppThemeThemeable {
    private ImageView providerIcon;
    private TextView providerName;
    private ComponentButton linkButton;
    private Provider provider;
    private LinkedAccountsApi api;
    /**
     * The linked account shown by this row; null means not linked, and isLinked, refreshLinkText
     * and the unlink flow all read it.
     */
    private UserAccount userAccount;
    private ProgressBar loading;
    private int buttonPrimaryText;
    private int buttonSecondaryText;
    private int buttonPrimaryBgd;
    private int buttonSecondaryBgd;
    private int buttonPrimaryBorder;
    private int buttonSecondaryBorder;
    /**
     * Kept so onDetachedFromWindow can close a confirmation that is still open.
     */
    private Dialog unlinkDialog;
    private int rowIconPrimary;

    /**
     * Linked rows go to the unlink confirmation. Unlinked rows hide the button and ask the
     * provider for credentials, with this view as the listener for the result.
     */
    View.OnClickListener linkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isLinked()) {
                showUnlinkDialog();
            }
            else {
                showLoading();
                provider.getCredentials(EditSettingsLinkAccountView.this);
            }
        }
    };

    /**
     * Button and icon colors start from resources; applyTheme overwrites them, and refreshLinkText
     * reads them each time it runs.
     */
    public EditSettingsLinkAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.buttonPrimaryText = ContextCompat.getColor(context, R.color.button_primary_text);
        this.buttonSecondaryText = ContextCompat.getColor(context, R.color.button_secondary_text);
        this.buttonPrimaryBgd = ContextCompat.getColor(context, R.color.button_primary_bgd);
        this.buttonSecondaryBgd = ContextCompat.getColor(context, R.color.button_secondary_bgd);
        this.buttonPrimaryBorder = ContextCompat.getColor(context, R.color.button_primary_border);
        this.buttonSecondaryBorder = ContextCompat.getColor(context, R.color.button_secondary_border);

        this.rowIconPrimary = ContextCompat.getColor(context, R.color.row_icon_primary);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        this.buttonPrimaryText = theme.get(ThemeColor.BUTTON_PRIMARY_TEXT);
        this.buttonSecondaryText = theme.get(ThemeColor.BUTTON_SECONDARY_TEXT);
        this.buttonPrimaryBgd = theme.get(ThemeColor.BUTTON_PRIMARY_BGD);
        this.buttonSecondaryBgd = theme.get(ThemeColor.BUTTON_SECONDARY_BGD);
        this.buttonPrimaryBorder = theme.get(ThemeColor.BUTTON_PRIMARY_BORDER);
        this.buttonSecondaryBorder = theme.get(ThemeColor.BUTTON_SECONDARY_BORDER);
        this.rowIconPrimary = theme.get(ThemeColor.ROW_ICON_PRIMARY);
    }

    /**
     * Requires onFinishInflate to have bound the child views. The given account decides the linked
     * state, and the button is restyled at once.
     */
    public void setProvider(Provider provider, UserAccount userAccount) {
        this.provider = provider;
        providerName.setText(provider.getTitle());
        this.userAccount = userAccount;
        provider.setIcon(providerIcon);
        refreshLinkText();
    }

    @Override
    public void onDetachedFromWindow() {
        // Closing an open confirmation here keeps the dialog from outliving the view's window.
        if (unlinkDialog != null && unlinkDialog.isShowing()) {
            unlinkDialog.dismiss();
        }
        super.onDetachedFromWindow();
    }

    // ProviderListener Implementation
    @Override
    public void onCredentialsReceived(Provider provider, Credentials credentials) {
        AccountLinkRequest linkRequest = new AccountLinkRequest(getContext(), provider.getProvider(), credentials, this);
        RequestQueue.getInstance().queue(linkRequest);
    }

    /**
     * Cancelling or failing to get credentials only restores the button, without any message.
     */
    @Override
    public void onCancelled() {
        showDone();
    }

    @Override
    public void onError(ErrorResponse.TYPE type, String message) {
        showDone();
    }


    // LinkAccountRequest.Listener Implementation
    @Override
    public void onLinkSuccess(UserAccount userAccount) {
        // Adding to our current user object
        if (userAccount != null && GlobalsUtil.CURRENT_USER != null) {
            if (GlobalsUtil.CURRENT_USER.getUserAccountList() == null) {
                GlobalsUtil.CURRENT_USER.setUserAccountList(new ArrayList<UserAccount>());
            }
            if (GlobalsUtil.CURRENT_USER.getUserAccountList().contains(userAccount)) {
                GlobalsUtil.CURRENT_USER.getUserAccountList().remove(userAccount);
            }
            GlobalsUtil.CURRENT_USER.getUserAccountList().add(userAccount);
            AccountUtil.setCurrentUser(getContext(), GlobalsUtil.CURRENT_USER);
        }

        // A null account here sets the row back to its not-linked state.
        this.userAccount = userAccount;
        refreshLinkText();
        showDone();
    }

    @Override
    public void onLinkError(String errorMessage) {
        showDone();
    }


    // UnlinkAccountRequest.Listener Implementation
    @Override
    public void onUnlinkSuccess() {
        // Remove from our current user object and save it.
        if (GlobalsUtil.CURRENT_USER != null && GlobalsUtil.CURRENT_USER.getUserAccountList() != null && !GlobalsUtil.CURRENT_USER.getUserAccountList().isEmpty()) {
            GlobalsUtil.CURRENT_USER.getUserAccountList().remove(userAccount);
            AccountUtil.setCurrentUser(getContext(), GlobalsUtil.CURRENT_USER);
        }
        userAccount = null;
        refreshLinkText();
        showDone();
    }

    @Override
    public void onUnlinkError(String errorMessage) {
        showDone();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In layout preview mode no children are bound and no API is created.
        if (!isInEditMode()) {
            providerIcon = (ImageView) findViewById(R.id.providerIcon);
            providerName = (TextView) findViewById(R.id.providerName);
            linkButton = (ComponentButton) findViewById(R.id.linkButton);
            loading = (ProgressBar) findViewById(R.id.loadingEditSettingsLinkAccount);
            api = new LinkedAccountsApi(getContext().getApplicationContext());

            linkButton.setOnClickListener(linkClickListener);
            providerIcon.setColorFilter(rowIconPrimary);
        }
    }

    private boolean isLinked() {
        return userAccount != null;
    }

    private void showDone() {
        loading.setVisibility(GONE);
        linkButton.setVisibility(VISIBLE);
    }

    private void showLoading() {
        linkButton.setVisibility(GONE);
        loading.setVisibility(VISIBLE);
    }

    /**
     * Linked rows use the primary text, background and border colors and unlinked rows the
     * secondary ones; refreshBackground applies the new colors.
     */
    private void refreshLinkText() {
        linkButton.setText(getResources().getString(isLinked() ? R.string.ACCOUNT_LINKED : R.string.ACCOUNT_LINK));
        linkButton.setTextColor(isLinked() ? this.buttonPrimaryText : this.buttonSecondaryText);
        linkButton.setColor(isLinked() ? this.buttonPrimaryBgd : this.buttonSecondaryBgd);
        linkButton.setBorderColor(isLinked() ? this.buttonPrimaryBorder : this.buttonSecondaryBorder);
        linkButton.refreshBackground();
    }

    /**
     * The message shows the account's name. Cancel has no listener and simply closes the dialog;
     * OK starts the unlink.
     */
    private void showUnlinkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(userAccount.getName());
        builder.setTitle(R.string.UNLINK_ACCOUNT);
        builder.setNegativeButton(R.string.CANCEL, null);
        builder.setPositiveButton(R.string.OK, new UnlinkDialogListener());
        unlinkDialog = builder.show();
    }

    /**
     * Shows the spinner and queues the unlink for the current account, with this view receiving
     * the result.
     */
    private void unlinkAccount() {
        showLoading();
        UnlinkAccountRequest unlinkAccountRequest = new UnlinkAccountRequest(userAccount, api, this);
        RequestQueue.getInstance().queue(unlinkAccountRequest);
    }

    /**
     * Sends an analytics event for a completed link, tagged with the account management context
     * and the provider name.
     */
    private void trackLinking(String serviceProviderName) {
        TrackerEventBuilder trackerEvent = new TrackerEventBuilder()
                .setEvent("ThirdPartyAccountLinked")
                .addProperty("context", "account_management")
                .addProperty("service_provider", serviceProviderName);
        AnalyticsTrackerUtil.trackEvent(trackerEvent.build());
    }


    private class UnlinkDialogListener implements DialogInterface.OnClickListener {
        public UnlinkDialogListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            unlinkAccount();
        }
    }

    /**
     * Uses this row's api instance. onPreExecute is overridden to do nothing, and the success and
     * error handlers update this row directly.
     */
    private class AccountLinkRequest extends LinkAccountRequest {

        private AccountLinkRequest(Context context, String providerName, Credentials credentials, Listener listener) {
            super(context, providerName, credentials, EditSettingsLinkAccountView.this.api, listener);
        }

        @Override
        public void onPreExecute() { }

        @Override
        public void onSuccess(LinkAccountResponse response) {
            super.onSuccess(response);
            // Takes the linked account from the response, restyles the button, hides the spinner
            // and records the link with the returned account's provider.
            EditSettingsLinkAccountView.this.userAccount = response.getData();
            refreshLinkText();
            showDone();
            trackLinking(response.getData().getProvider());
        }

        @Override
        public void onError(String errorMessage) {
            // Only the exact text "409 CONFLICT", ignoring case, shows the conflict message; any
            // other text, or null, shows the generic error.
            int stringId = "409 CONFLICT".equalsIgnoreCase(errorMessage) ? R.string.ACCOUNT_LINK_CONFLICT : R.string.ERROR;
            ToastUtil.showToastCenter(EditSettingsLinkAccountView.this.getContext(), stringId);
            showDone();
        }
    }
}
