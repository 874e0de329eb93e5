/*
 * The test picks a language the same way the preference does after a user's choice. It then reads
 * back what was stored and applies it as the next start would, through
 * LocaleUtil.setLocaleFromPref. The offboarding entry is clicked on the same fragment, and the
 * activity it starts is read from the settings screen.
 */
package com.sydato.android.app.activity.settings;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.preference.ListPreference;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.offboarding.OffboardingActivity;
import com.sydato.android.util.LocaleUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Locale;

import stubserver.LocalBackend;

/**
 * The app's settings screen: a language picked there is kept for the next start, whose locale it
 * sets; its offboarding entry opens the offboarding screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class SettingsStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aLanguagePickedInTheSettingsIsTheNextStartsLocale() throws Exception {
        // The launch screen runs first so that the app's start is complete before the settings
        // open.
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // This runs pending main-thread work so the settings fragment is in place before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.activity_settings);

        ListPreference language = (ListPreference) fragment.findPreference("language");
        // A ListPreference asks its change listener before keeping a picked value. The value is
        // set only when the listener accepts it, as happens on a real pick.
        if (language.callChangeListener("German")) language.setValue("German");
        Context app = RuntimeEnvironment.getApplication();
        // The listener has stored the entry under the key "locale" in the "locale" preferences
        // file, which is where setLocaleFromPref reads it.
        assertEquals("German", app.getSharedPreferences("locale", Context.MODE_PRIVATE).getString("locale", null));
        LocaleUtil.setLocaleFromPref(app);
        // The stored "German" entry becomes the default locale with language "de".
        assertEquals("de", Locale.getDefault().getLanguage());

        fragment.findPreference("startOffboarding").performClick();
        // The entry's click starts OffboardingActivity, which is read back as the settings
        // screen's next started intent.
        assertEquals(OffboardingActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }
}
