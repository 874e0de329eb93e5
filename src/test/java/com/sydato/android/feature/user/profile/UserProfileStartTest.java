/*
 * Walks the profile flow from the app's launch. The user signs in, opens the profile from the home
 * header avatar, and opens the editor from its menu. The editor then picks and crops a photo,
 * rejects a form without a first name, and saves a new position and website. Each screen's
 * activity is built by the test from the intent the previous one started, captured with
 * nextStarted. The save is confirmed by polling the backend with the session token read after
 * sign-in. Then the still-open profile screen is checked for the new title.
 */
package com.sydato.android.feature.user.profile;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.registration.LoginStartTest;
import com.sydato.android.feature.user.profile.edit_settings.EditSettingsActivity;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.persistence.SessionState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import stubserver.LocalBackend;

/**
 * My profile from the app's start: the signed-in user's avatar on the home header opens their
 * profile (UserProfileActivity), whose settings item opens the editor; a picked photo becomes the
 * avatar, a form without a first name stays open, a changed position and website are saved to the
 * backend (ProfileSave) and the profile shows the position.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class UserProfileStartTest {

    /**
     * A JUnit rule, built through beforeAppStart like the other start tests that run
     * GuidebookApplication.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theSignedInUserEditsTheirProfile() throws Exception {
        // The intent LaunchActivity starts is kept and only built into HomeActivity after sign-in.
        Intent home = nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        LoginStartTest.signIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "tomas.lind@example.org", "Tidewater7");
        // The stored session token is used later to read the profile straight from the backend.
        String token = SessionState.getInstance(RuntimeEnvironment.getApplication()).getData();

        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        homeActivity.findViewById(R.id.homeHeaderAvatar).performClick();
        Intent profileIntent = nextStarted(homeActivity);
        assertEquals(UserProfileActivity.class.getName(), profileIntent.getComponent().getClassName());
        // visible() attaches the activity's window; this activity stays alive so its title can be
        // checked after the edit.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, profileIntent).setup().visible().get();
        assertEquals("Tomas Lind", ((TextView) profile.findViewById(R.id.name)).getText().toString());

        shadowOf(profile).clickMenuItem(R.id.editSettings);
        EditSettingsActivity edit = Robolectric.buildActivity(EditSettingsActivity.class, nextStarted(profile)).setup().get();
        // A picked photo goes to the crop; a crop that fails still gives the avatar, the photo
        // scaled down (ProfileImagesEditor), which the save sends.
        File photo = new File(edit.getCacheDir(), "photo.png");
        // Writes an 800 by 600 PNG into the cache dir, to be returned as the picked photo.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.findViewById(R.id.editSettingsAvatarView).performClick();
        // The first started intent is the photo picker, answered with the file's Uri. The next, at
        // 312, is the crop, answered as cancelled.
        shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_CANCELED, null);
        // The 800-pixel-wide photo ends up 200 pixels wide as the avatar, showing it was scaled
        // down and not dropped.
        assertEquals(200, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.avatar)).getDrawable()).getBitmap().getWidth());
        // A profile without a first name is not saved: the editor stays open.
        TextView firstName = edit.findViewById(R.id.firstName);
        // Each field gets focus before its text changes, as it would while a user types.
        firstName.requestFocus();
        firstName.setText("");
        shadowOf(edit).clickMenuItem(R.id.editSettingsSave);
        // With an empty first name the save leaves the activity running.
        assertFalse(edit.isFinishing());
        firstName.setText("Tomas");
        TextView position = edit.findViewById(R.id.position);
        position.requestFocus();
        position.setText("Lead Engineer");
        TextView website = edit.findViewById(R.id.website);
        website.requestFocus();
        website.setText("https://tidewater.example");
        shadowOf(edit).clickMenuItem(R.id.editSettingsSave);
        // A valid form finishes the editor at once; the network save goes on afterwards.
        assertTrue(edit.isFinishing());

        // Polls up to 200 rounds of idle plus a 50 ms sleep, about 10 seconds, until the backend
        // profile holds the new position, since the save completes asynchronously.
        String stored = "";
        for (int i = 0; i < 200 && !stored.contains("Lead Engineer"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            stored = backend.call("GET", backend.server().getBaseUrl() + "/ua/v1/profile/", null,
                    Collections.singletonMap("Authorization", token)).body().string();
        }
        assertTrue(stored, stored.contains("Lead Engineer") && stored.contains("https://tidewater.example"));
        // Runs the pending main-thread work so the profile screen updates from the save.
        shadowOf(Looper.getMainLooper()).idle();
        // The title is the position, a comma, then the company stored in the user's profile.
        assertEquals("Lead Engineer, Tidewater Energy", ((TextView) profile.findViewById(R.id.title)).getText().toString());
    }
}
