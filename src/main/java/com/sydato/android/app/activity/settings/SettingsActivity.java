/*
 * Hosts the preference screen in SettingsFragment and watches the default shared preferences while
 * it is open. Changes to the language, LeakCanary, API environment, host IP or chameleon keys mark
 * that a restart is needed. The language and LeakCanary values are also copied into their own
 * private preference files. When a restart is pending, the back button restarts the app instead of
 * just closing the screen.
 */
package com.sydato.android.app.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.spaces.persistence.SpacesManager;

public class SettingsActivity extends ObservableActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences mPref;
    /**
     * Once set to true, nothing in this activity sets it back to false.
     */
    private boolean restartNeeded = false;

    public static void start(Context context) {
        Intent settingsIntent = new Intent(context, SettingsActivity.class);
        context.startActivity(settingsIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        SettingsFragment settingsFragment = new SettingsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_settings, settingsFragment).commit();

        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        // This registration is undone in onDetachedFromWindow.
        mPref.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        mPref.unregisterOnSharedPreferenceChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onBackPressed() {

        if (restartNeeded) {
            restartApp();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The language name is copied into the "locale" file under the key "locale", with
        // "English" used when the preference has no value.
        if (key.equals("language")) {
            restartNeeded = true;

            Context appContext = getApplicationContext();
            SharedPreferences.Editor writer =
                    appContext.getSharedPreferences("locale", Context.MODE_PRIVATE).edit();
            writer.putString("locale", preferences.getString(key, "English"));
            writer.apply();
        } else if (key.equals("enableLeakCanary")) {
            restartNeeded = true;

            Context appContext = getApplicationContext();
            SharedPreferences.Editor writer =
                    appContext.getSharedPreferences("leak_canary", Context.MODE_PRIVATE).edit();
            // Copied into the "leak_canary" file, where an absent value counts as enabled.
            writer.putBoolean("leak_canary", preferences.getBoolean(key, true));
            writer.apply();
        } else if (key.equals("api_environment") || key.equals("host_ip")) {
            restartNeeded = true;
        } else if (key.equals("chameleonEnabled")) {
            restartNeeded = true;
        }
    }

    private void restartApp() {
        final SpacesManager spacesManager = SpacesManager.get();
        // Resets the current space to the default one before the process ends, so the app starts
        // again on the default space.
        spacesManager.setCurrentSpace(spacesManager.getDefaultSpaceUid());
        Intent mStartActivity = getBaseContext()
                .getPackageManager()
                .getLaunchIntentForPackage(
                        getBaseContext().getPackageName());

        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        // Ends the whole process, dropping all in-memory state.
        System.exit(0);

        startActivity(mStartActivity);
    }
}
