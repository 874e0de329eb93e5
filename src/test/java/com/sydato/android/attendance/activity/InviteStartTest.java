/*
 * Runs the invite flow for guide 103 against the LocalBackend. Fetched guide details lead to
 * GuideInviteActivity, where an email and then a temporary password are entered.
 * InviteChangePasswordActivity sets a new password, and its OK result, handed back to the invite
 * screen, starts the download. A direct HTTP login shows that the new password took. After the
 * guide is downloaded and opened, the backend publishes a change that drops the person from the
 * invitees, and the guide screen, brought back to the front, must finish without reopening itself.
 */
package com.sydato.android.attendance.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.home.guide_download.DownloadGuideActivity;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.guides.GuideSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.LocalBackend;

/**
 * Accepting the invite to an invite-only guide: its details open GuideInviteActivity; the invited
 * address and the invite's temporary password sign in, InviteChangePasswordActivity sets a
 * password of the person's own, and with the guide's access checked the download screen opens.
 * Once the organiser takes the person off the guest list, the guide's open screens close.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class InviteStartTest {

    /**
     * The rule's server and store are used below for the direct login and for publishing the
     * guide's change.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /**
     * Runs 20 rounds of idling and 50 ms sleeps, about a second, with no early exit; it is used
     * where there is no condition to poll for.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void anInviteesTemporaryPasswordIsChangedAndOpensTheGuidesDownload() throws Exception {
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        Intent inviteIntent = nextStarted(Robolectric.buildActivity(FetchGuideDetailsActivity.class,
                FetchGuideDetailsActivity.Companion.makeIntent(RuntimeEnvironment.getApplication(), 103, "sydatodemo")).setup().get());
        assertEquals(GuideInviteActivity.class.getName(), inviteIntent.getComponent().getClassName());

        GuideInviteActivity invite = Robolectric.buildActivity(GuideInviteActivity.class, inviteIntent).setup().get();
        ((TextView) invite.findViewById(R.id.email)).setText("rhys.evans@example.org");
        // The action is clicked once with only the address, and the looper is idled, before the
        // password field is filled and the button clicked again.
        invite.findViewById(R.id.action).performClick();
        idle();
        ((TextView) invite.findViewById(R.id.password)).setText("Invite-4821");
        invite.findViewById(R.id.action).performClick();
        Intent changeIntent = nextStarted(invite);
        assertEquals(InviteChangePasswordActivity.class.getName(), changeIntent.getComponent().getClassName());

        InviteChangePasswordActivity change = Robolectric.buildActivity(InviteChangePasswordActivity.class, changeIntent).setup().get();
        ((TextView) change.findViewById(R.id.newPassword)).setText("Harbour-Hall-5");
        change.findViewById(R.id.action).performClick();
        // Waits up to about 10 seconds for the change screen to finish, so its result code is set
        // before it is read.
        for (int i = 0; i < 200 && !change.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // Results are not passed between hand-built activities, so the change screen's OK is
        // delivered to the invite screen explicitly; the next started screen is expected to be the
        // download.
        shadowOf(invite).receiveResult(changeIntent, Activity.RESULT_OK, null);

        Intent downloadIntent = nextStarted(invite);
        assertEquals(DownloadGuideActivity.class.getName(), downloadIntent.getComponent().getClassName());
        // The person's own password signs in from now on.
        okhttp3.RequestBody login = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("provider", "guidebook")
                .addFormDataPart("credentials", "{\"email\": \"rhys.evans@example.org\", \"password\": \"Harbour-Hall-5\"}").build();
        assertEquals(200, new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(backend.server().getBaseUrl() + "/ua/v1/login/").post(login).build()).execute().code());

        // The guide downloaded and open, the organiser takes the person off the guest list. Back in
        // the guide from another app, the app finds the access revoked: the guide's screen closes,
        // and stays closed when the organiser's change comes in as the guide's update.
        Robolectric.buildActivity(DownloadGuideActivity.class, downloadIntent).setup().get().findViewById(R.id.downloadButton).performClick();
        for (int i = 0; i < 200 && GuideSet.get().getDownloadedWithId(103) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ActivityController<ContainerActivity> guide = Robolectric.buildActivity(ContainerActivity.class,
                ContainerActivity.makeIntent(invite, new GuideParams("sydatodemo", 103))).setup();
        idle();
        JsonObject changes = new JsonObject();
        // The invitees are set to a single other address, so the person is no longer among them.
        changes.add("invitees", new Gson().toJsonTree(Collections.singletonList("ada.okafor@example.org")));
        backend.store().publishGuide("board-retreat", changes);
        // Pausing, stopping and restarting the guide's screen plays out leaving the app and coming
        // back.
        guide.pause().stop().restart().start().resume();
        // Waits until the latest toast reads the app's UPDATES_COMPLETE text, so the update has
        // been handled before the checks.
        for (int i = 0; i < 200 && !invite.getString(R.string.UPDATES_COMPLETE).equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(guide.get().isFinishing());
        // Drains every activity the guide screen started; none may carry the RESTARTED extra.
        for (Intent next; (next = shadowOf(guide.get()).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), next.hasExtra("RESTARTED"));
        }
    }
}
