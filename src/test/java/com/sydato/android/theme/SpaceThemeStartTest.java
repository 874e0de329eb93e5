/*
 * Starts the app at LaunchActivity and builds the home screen from the intent it starts. It
 * compares home's app bar and window background with the colours in the stub backend's stored
 * theme for the current space. It then follows a space link through SwitchSpaceActivity and
 * DownloadSpaceActivity, building each screen from the intent the previous one started. Finally it
 * brings the same home instance back through restart and resume and checks that it shows the new
 * space's colours. The expected values come from the backend's own data, so the test follows
 * whatever colours the stub serves.
 */
package com.sydato.android.theme;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.SwitchSpaceActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.spaces.DownloadSpaceActivity;
import com.sydato.android.spaces.persistence.SpacesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubserver.LocalBackend;

/**
 * The home screen, as the launch opens it, takes the current space's colours from the backend's
 * theme data as its views inflate; a space link (gb://space/uid) switches to another space, which
 * is fetched and downloaded, and home comes back in that space's colours.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class SpaceThemeStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    private static int background(View view) {
        // The cast throws ClassCastException unless the background is a plain ColorDrawable, so
        // every themed view checked here must carry one.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private int themeColour(String spaceUid, String name) {
        // Reads the named entry of the space's theme object from the stub's store and parses it
        // with Color.parseColor, which gives the same int form as the drawable's colour.
        return Color.parseColor(backend.store().getSpace(spaceUid).getAsJsonObject("theme").get(name).getAsString());
    }

    private void assertHomeColours(HomeActivity home, String spaceUid) {
        assertEquals(themeColour(spaceUid, "navbar_bgd"), background(home.findViewById(R.id.homeAppBar)));
        // The window background is read from the decor view.
        assertEquals(themeColour(spaceUid, "app_bgd"), background(home.getWindow().getDecorView()));
    }

    @Test
    public void homeTakesTheColoursOfTheCurrentSpaceAndOfTheSpaceSwitchedTo() throws Exception {
        // The launch screen itself is not checked. Only the home intent it starts is used, so home
        // opens exactly as the launch opens it.
        Intent home = nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class, home).setup();
        HomeActivity homeActivity = homeController.get();
        assertHomeColours(homeActivity, "sydatodemo");

        // UriLauncher handles the link on behalf of the home activity, and that activity starts
        // the switch screen.
        UriLauncher.launch("gb://space/citymuseums", homeActivity);
        Intent switchSpace = nextStarted(homeActivity);
        assertEquals(SwitchSpaceActivity.class.getName(), switchSpace.getComponent().getClassName());
        // Home is paused and stopped as it would be behind the switch screen, so the later restart
        // and resume take the path a returning screen takes.
        homeController.pause().stop();
        SwitchSpaceActivity switcher = Robolectric.buildActivity(SwitchSpaceActivity.class, switchSpace).setup().get();
        Intent download = nextStarted(switcher);
        assertEquals(DownloadSpaceActivity.class.getName(), download.getComponent().getClassName());
        DownloadSpaceActivity downloader = Robolectric.buildActivity(DownloadSpaceActivity.class, download).setup().get();
        // The download ends by finishing its activity. The loop waits for that for about 10 s at
        // most.
        for (int i = 0; i < 200 && !downloader.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("citymuseums", SpacesManager.get().getCurrentSpace().getUid());
        // The same home instance is restarted rather than rebuilt, so the new colours must be
        // applied on return, not only when views inflate.
        homeController.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertHomeColours(homeActivity, "citymuseums");
    }
}
