/*
 * Shows a sign-in splash screen for a space, chosen by uid or by guide params, before opening it.
 * onCreate shows a stored space directly or fetches its details from the API, and setSplashView
 * applies that space's theme and message. After a successful login result, the space is either
 * downloaded through DownloadSpaceActivity or made current. launchGuide then opens the guide when
 * a guide id was given and finishes with RESULT_OK. spaceUid and guideId carry state across these
 * steps.
 */
package com.sydato.android.spaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.spaces.view.SSOLoginSplashView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SSOLoginSplashActivity extends GuidebookActivity {
    /**
     * Request code whose OK result must also carry a true SUCCESSFUL_LOGIN extra before the space
     * is opened.
     */
    public static final int LOGIN_REQUEST_CODE = 11;
    public static final String LAUNCH_SPACE_UID_KEY = "spaceUid";
    private SpacesManager spacesManager;

    /**
     * -1 means no guide was given; the value picks the splash message and decides whether
     * launchGuide opens a guide.
     */
    private int guideId;
    private String spaceUid;
    private SSOLoginSplashView splashView;

    /**
     * The manager is fetched at construction, so SpacesManager.get must work before onCreate runs.
     */
    public SSOLoginSplashActivity() {
        spacesManager = SpacesManager.get();
    }

    public static Intent makeIntent(Context context, String spaceUid) {
        Intent intent = new Intent(context, SSOLoginSplashActivity.class);
        intent.putExtra(LAUNCH_SPACE_UID_KEY, spaceUid);
        return intent;
    }

    public static Intent makeIntent(Context context, GuideParams guideParams) {
        Intent intent = new Intent(context, SSOLoginSplashActivity.class);
        guideParams.setAsExtras(intent);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sso_login_splash);
        splashView = (SSOLoginSplashView) findViewById(R.id.ssoSplash);

        // Without extras nothing is loaded, and the splash view keeps its initial state.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Uses the same -1 default that getMainMessage and launchGuide test against.
            guideId = extras.getInt("guideId", -1);
            spaceUid = extras.getString(LAUNCH_SPACE_UID_KEY);
            if (spacesManager.spaceExists(spaceUid)) {
                setSplashView(spacesManager.getSpace(spaceUid));
            } else {
                getSpaceDetails(spaceUid);
            }
        }
    }

    private void getSpaceDetails(final String spaceUid) {
        SpacesApi spacesApi = RetrofitProvider.newBuilderApi(SpacesApi.class);
        Call<Space> apiCall = spacesApi.getSpace(spaceUid);

        apiCall.enqueue(new Callback<Space>() {
            @Override
            public void onResponse(Call<Space> call, Response<Space> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Space space = response.body();
                    // The uid from the response replaces the requested one, and this uid is the
                    // one later used for the download and the guide URI.
                    SSOLoginSplashActivity.this.spaceUid = space.getUid();
                    setSplashView(space);
                } else {
                    // An unsuccessful response or an empty body is shown the same way as a network
                    // failure.
                    splashView.onSpaceDetailsError();
                }
            }

            @Override
            public void onFailure(Call<Space> call, Throwable t) {
                splashView.onSpaceDetailsError();
            }
        });
    }

    private void setSplashView(final Space launchSpace) {
        splashView.setLaunchSpace(launchSpace);
        applyTheme(launchSpace.getTheme());
        splashView.setMainMessage(getMainMessage());
        splashView.onSpaceDetailsFetched();
    }

    /**
     * When Build.isNormal is false, the app message is always used. Otherwise a guide id takes
     * priority over whether the space is stored; for example, guideId 7 gives the guide message
     * even for an unknown space.
     */
    private String getMainMessage() {
        if (!Build.isNormal(this)) {
            return getString(R.string.SSO_APP_SPLASH_MSG);
        }

        if (guideId != -1){
            return getString(R.string.SSO_GUIDE_SPLASH_MSG);
        } else if (spacesManager.spaceExists(spaceUid)) {
            return getString(R.string.SSO_SPACE_SPLASH_MSG);
        } else {
            return getString(R.string.SSO_SPACE_FOUND_SPLASH_MSG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result skips straight to closing the drawer, and this screen stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == LOGIN_REQUEST_CODE
                    && data.getBooleanExtra("SUCCESSFUL_LOGIN", false)) {

                // A space that is not yet stored is downloaded first; its OK result returns here
                // under the download request code and launches the guide.
                if (!spacesManager.spaceExists(spaceUid)) {
                    Intent intent = DownloadSpaceActivity.makeIntent(this, new GuideParams(spaceUid, guideId));
                    startActivityForResult(intent, DownloadSpaceActivity.DOWNLOAD_SPACE_REQUEST_CODE);
                } else {
                    spacesManager.setCurrentSpace(spaceUid);
                    launchGuide();
                }
            } else if (requestCode == DownloadSpaceActivity.DOWNLOAD_SPACE_REQUEST_CODE) {
                launchGuide();
            }
        }
        // Posted after every result, whether OK or not.
        new SpaceDrawerCloseEvent().post();
    }

    private void launchGuide() {
        if (guideId != -1) {
            startActivity(UriLauncher.getIntent("gb://space/" + spaceUid + "/guide/" + guideId, this));
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is passed to the splash view instead of finishing the activity, because
        // super.onBackPressed is never called.
        splashView.cancelLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked again on each resume, so the warning reflects logins or logouts made in other
        // screens.
        splashView.setLogOutWarningVisibility(SessionState.getInstance(this).isUserLoggedIn() ? View.VISIBLE : View.GONE);

    }
}
