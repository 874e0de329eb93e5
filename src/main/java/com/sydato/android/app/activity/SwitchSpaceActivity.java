/*
 * Takes a space UID from the intent extras. If no space with that UID is stored, it fetches it
 * from SpacesApi and hands it to SwitchSpaceInteractor; if one is stored, it passes that space to
 * SpaceUpdater.checkForUpdate. Completion arrives through SwitchSpaceListener: a finished switch
 * sets RESULT_OK and a cancelled SSO flow sets RESULT_CANCELED, and both finish. A failed fetch
 * only shows an error dialog and leaves the activity open. Without extras, nothing happens.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.spaces.LaunchSpaceUpdateListener;
import com.sydato.android.spaces.SpaceUpdater;
import com.sydato.android.spaces.SpacesApi;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.spaces.view.SwitchSpaceInteractor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Empty activity that switches the current space if needed, then finishes with a result.
 */
public class SwitchSpaceActivity extends ObservableActivity implements SwitchSpaceInteractor.SwitchSpaceListener {

    private static final String SPACE_UID_KEY = "SPACE_UID";
    private SpacesManager spacesManager = SpacesManager.get();
    private SpaceUpdater spaceUpdater;
    /**
     * Request code that callers can pair with makeIntent when they start this activity for a
     * result.
     */
    public static int SWITCH_SPACE_REQUEST_CODE = 1030;

    public SwitchSpaceActivity() {
        // Built at construction time; this activity is passed twice to LaunchSpaceUpdateListener.
        spaceUpdater = new SpaceUpdater(RetrofitProvider.newBuilderApi(SpacesApi.class),
                                        new LaunchSpaceUpdateListener(this, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        if(extras!=null) {
            String spaceUid = extras.getString(SPACE_UID_KEY);

            if (!spacesManager.spaceExists(spaceUid)) {
                getSpaceDetails(this, spaceUid);
            } else {
                spaceUpdater.checkForUpdate(spacesManager.getSpace(spaceUid));
            }
        }
    }

    public static Intent makeIntent(Context context, String spaceUid) {
        Intent intent = new Intent(context, SwitchSpaceActivity.class);
        intent.putExtra(SPACE_UID_KEY, spaceUid);
        return intent;
    }

    private void getSpaceDetails(Context context, String spaceUid) {
        SpacesApi spaces = RetrofitProvider.newBuilderApi(SpacesApi.class);
        Call<Space> spaceCall = spaces.getSpace(spaceUid);

        // Asynchronous; Retrofit on Android delivers these callbacks on the main thread, so the
        // dialog can be shown directly.
        spaceCall.enqueue(new Callback<Space>() {
            @Override
            public void onResponse(Call<Space> call, Response<Space> response) {
                Space space = response.body();
                // The switch happens only for a successful HTTP status with a non-null body;
                // anything else shows the generic error.
                if (response.isSuccessful() && space != null) {
                    (new SwitchSpaceInteractor(context, SwitchSpaceActivity.this)).switchSpace(space);
                } else {
                    showErrorDialog(context, R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN);
                }
            }

            @Override
            public void onFailure(Call<Space> call, Throwable t) {
                showErrorDialog(context, R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN);
            }
        });
    }

    private void showErrorDialog(Context context, int messageId) {
        new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setPositiveButton(R.string.OK, (dialog, which)  ->  dialog.dismiss()).show();
    }

    @Override
    public void onCancelSSOFlow() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSpaceSwitchComplete(String spaceLogin) {
        setResult(RESULT_OK);
        finish();
    }

}
