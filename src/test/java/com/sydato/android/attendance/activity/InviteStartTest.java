package com.sydato.android.attendance.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.home.guide_download.DownloadGuideActivity;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubserver.LocalBackend;

/**
 * Accepting the invite to an invite-only guide: its details open GuideInviteActivity; the invited
 * address and the invite's temporary password sign in, InviteChangePasswordActivity sets a
 * password of the person's own, and with the guide's access checked the download screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class InviteStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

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
        invite.findViewById(R.id.action).performClick();
        idle();
        ((TextView) invite.findViewById(R.id.password)).setText("Invite-4821");
        invite.findViewById(R.id.action).performClick();
        Intent changeIntent = nextStarted(invite);
        assertEquals(InviteChangePasswordActivity.class.getName(), changeIntent.getComponent().getClassName());

        InviteChangePasswordActivity change = Robolectric.buildActivity(InviteChangePasswordActivity.class, changeIntent).setup().get();
        ((TextView) change.findViewById(R.id.newPassword)).setText("Harbour-Hall-5");
        change.findViewById(R.id.action).performClick();
        for (int i = 0; i < 200 && !change.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        shadowOf(invite).receiveResult(changeIntent, Activity.RESULT_OK, null);

        assertEquals(DownloadGuideActivity.class.getName(), nextStarted(invite).getComponent().getClassName());
        // The person's own password signs in from now on.
        okhttp3.RequestBody login = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("provider", "guidebook")
                .addFormDataPart("credentials", "{\"email\": \"rhys.evans@example.org\", \"password\": \"Harbour-Hall-5\"}").build();
        assertEquals(200, new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(backend.server().getBaseUrl() + "/ua/v1/login/").post(login).build()).execute().code());
    }
}
