package com.sydato.android.app.activity.guide.container.menu;

import static com.sydato.android.feature.schedule.ScheduleStartTest.clickable;
import static com.sydato.android.feature.schedule.ScheduleStartTest.idle;
import static com.sydato.android.feature.schedule.ScheduleStartTest.withText;
import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.GuideModules;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubserver.LocalBackend;

/**
 * A folder of a guide's drawer menu: guide 101's top-level folder "My summit" shows its items, and
 * its Back row leads to the top level of the menu again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class MenuFolderStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theBackRowOfATopLevelFolderLeadsToTheTopLevel() throws Exception {
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        View menu = guide.findViewById(R.id.scroll_view);
        clickable(withText(menu, "My summit")).performClick();
        idle();
        assertNotNull(withText(menu, "Notes"));
        assertNull(withText(menu, "Schedule"));

        menu.findViewById(R.id.back).performClick();
        idle();
        assertNotNull(withText(menu, "Schedule"));
        assertNull(withText(menu, "Notes"));
    }
}
