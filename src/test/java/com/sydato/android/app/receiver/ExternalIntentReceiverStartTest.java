package com.sydato.android.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.ScannerActivity;
import com.sydato.android.app.activity.SwitchSpaceActivity;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.auth.CompleteOAuthActivity;
import com.sydato.android.auth.ReEnterOAuthActivity;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.spaces.DownloadSpaceActivity;
import com.sydato.android.spaces.persistence.SpacesManager;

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
 * A link in the app's scheme from outside, as the manifest's intent filter hands it in: the link
 * to another space switches to it, downloading it from the backend first; other links open the
 * screens of their launchers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class ExternalIntentReceiverStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aSpaceLinkSwitchesToThatSpace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sydatoevents://space/citymuseums/"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(ExternalIntentReceiver.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Robolectric.buildActivity(ExternalIntentReceiver.class, link).setup();
        Intent switchSpace = next(app, SwitchSpaceActivity.class);
        Activity switcher = Robolectric.buildActivity(SwitchSpaceActivity.class, switchSpace).setup().get();
        Intent download = next(app, DownloadSpaceActivity.class);
        Activity downloader = Robolectric.buildActivity(DownloadSpaceActivity.class, download).setup().get();
        for (int i = 0; i < 200 && !downloader.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("citymuseums", SpacesManager.get().getCurrentSpace().getUid());
        assertEquals("City Museums", SpacesManager.get().getCurrentSpace().getName());
        assertEquals(Activity.RESULT_OK, shadowOf(switcher).getResultCode());

        // An outside sign-in starts in the browser, sending its state there.
        Robolectric.buildActivity(CompleteOAuthActivity.class,
                CompleteOAuthActivity.createStartIntent(app, "https://www.example.org/authorize?state=s1")).setup();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // The other links each open their launcher's screen: the scanner, the end of an outside
        // sign-in, the current space's home (a space link without uid) and a web page.
        String[][] links = {
                {"sydatoevents://scanner", ScannerActivity.class.getName()},
                {"sydatoevents://oauthredirect?state=s1&code=c1", ReEnterOAuthActivity.class.getName()},
                {"gb://space/", HomeActivity.class.getName()},
                {"http://example.com/page", WebActivity.class.getName()},
        };
        for (String[] each : links) {
            Robolectric.buildActivity(ExternalIntentReceiver.class, new Intent(Intent.ACTION_VIEW, Uri.parse(each[0]))).setup();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(each[0], each[1], opened.getComponent().getClassName());
        }
        // A sign-in's end with a state other than the one sent opens nothing.
        Robolectric.buildActivity(ExternalIntentReceiver.class, new Intent(Intent.ACTION_VIEW, Uri.parse("sydatoevents://oauthredirect?state=s2&code=c2"))).setup();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    public static Intent next(Application app, Class<?> activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) return next;
            if (next == null) Thread.sleep(50);
        }
        throw new AssertionError(activity.getName() + " was not started");
    }
}
