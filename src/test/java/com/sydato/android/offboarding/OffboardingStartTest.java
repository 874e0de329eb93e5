/*
 * Runs the whole app under Robolectric against the stub backend and follows offboarding from the
 * first launch to its end. Robolectric records the activities an app starts without running them,
 * so each step takes the intent the launch recorded, builds that activity from it and checks what
 * it starts in turn. The first start meets the offboarding URL and shows the notice. Clearing the
 * URL and launching again checks that the stored notice closes while home stays open.
 */
package com.sydato.android.offboarding;

import static com.sydato.android.app.activity.FeedStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.receiver.ExternalIntentReceiverStartTest;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;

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

import stubserver.LocalBackend;

/**
 * Once the operator retires the app (the backend's offboarding URL), the launch shows the
 * offboarding notice, whose button sends the user on to the space in the main app; a link
 * broadcast to the app meanwhile (OffboardingIntentReceiver) opens where it points. Once the
 * operator ends offboarding, a later start closes the notice and leaves home.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class OffboardingStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aRetiredAppSendsItsUsersOnToTheMainApp() throws Exception {
        // The URL is set before getApplication, which under LazyLoad.ON creates the application,
        // so the very first start already sees it.
        backend.store().setOffboardingUrl("guidebook://space/sydatodemo/");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The launch only records the notice's intent; a fresh controller then builds the activity
        // from it.
        Intent offboarding = ExternalIntentReceiverStartTest.next(app, OffboardingActivity.class);

        ActivityController<OffboardingActivity> shown = Robolectric.buildActivity(OffboardingActivity.class, offboarding).setup();
        Activity notice = shown.get();
        assertTrue(((TextView) notice.findViewById(R.id.message)).getText().toString().contains("is being retired"));
        // Under Robolectric the app's package is the main app's (com.sydato.android), so the main
        // app counts as installed and the button opens the space there.
        notice.findViewById(R.id.continueButton).performClick();
        // getNextStartedActivity removes the intent it returns, so the later checks see only what
        // was started after this click.
        assertEquals("guidebook://space/sydatodemo/", shadowOf(app).getNextStartedActivity().getDataString());

        // A link broadcast to the app during offboarding opens where it points.
        app.sendBroadcast(new Intent(app, OffboardingIntentReceiver.class).setData(Uri.parse("sydatoevents://redeem?code=openday24")));
        // The broadcast reaches the receiver through the main looper, so the looper is idled
        // before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A redeem link is routed to the guide details fetch rather than opened as a bare URL.
        assertEquals(FetchGuideDetailsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The first notice is run through the rest of its lifecycle before the app is launched a
        // second time.
        shown.pause().stop().destroy();

        // The operator ends offboarding: a later start opens home and shows the stored notice,
        // which closes once the backend says offboarding is over, leaving home.
        backend.store().setOffboardingUrl(null);
        // This second launch records two intents, one for home and one for the stored notice; each
        // is taken by its class.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent storedNotice = ExternalIntentReceiverStartTest.next(app, OffboardingActivity.class);
        Activity home = Robolectric.buildActivity(HomeActivity.class, ExternalIntentReceiverStartTest.next(app, HomeActivity.class)).setup().get();
        Activity stored = Robolectric.buildActivity(OffboardingActivity.class, storedNotice).setup().get();
        // The notice closes only once the backend's answer arrives, so the test polls until it
        // starts finishing.
        await(stored::isFinishing);
        assertTrue(stored.isFinishing());
        assertFalse(home.isFinishing());
    }
}
