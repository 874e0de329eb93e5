package com.sydato.android.app.activity.guide.container.menu;

import static com.sydato.android.feature.schedule.ScheduleStartTest.clickable;
import static com.sydato.android.feature.schedule.ScheduleStartTest.idle;
import static com.sydato.android.feature.schedule.ScheduleStartTest.withText;
import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.GuideModules;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.menuitem_card.FolderCardView;
import com.sydato.android.app.activity.menuitem_card.MenuItemCard;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.Persistence;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import stubserver.LocalBackend;

/**
 * A folder of a guide's drawer menu: guide 101's top-level folder "My summit" shows its items, and
 * its Back row leads to the top level of the menu again; on a touch screen, where no view has focus,
 * the back key with the drawer open goes up a folder, then closes the drawer, and only then the guide.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class MenuFolderStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theBackRowOfATopLevelFolderLeadsToTheTopLevel() throws Exception {
        // A touch screen: the window is in touch mode, where Android gives no view initial focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        idle();
        // A folder card of the cards module, bound again as a low card, shows none of its rows.
        long summit = 0;
        for (GuideMenuItem item : Persistence.MENU_ITEMS_PERSISTENCE.get(101L).getRootMenuItems()) {
            if ("My summit".equals(item.getName())) summit = item.getId();
        }
        FolderCardView card = (FolderCardView) LayoutInflater.from(guide).inflate(R.layout.item_menuitem_card_folder, null);
        card.setItem(new MenuItemCard.Builder(summit, "My summit", MenuItemCard.TYPE_FOLDER).displayType(MenuItemCard.DISPLAY_TYPE_MEDIUM).build());
        assertNotNull(withText(card, "Notes"));
        card.setItem(new MenuItemCard.Builder(summit, "My summit", MenuItemCard.TYPE_FOLDER).displayType(MenuItemCard.DISPLAY_TYPE_LOW).build());
        assertNull(withText(card, "Notes"));

        View decor = guide.getWindow().getDecorView();
        assertTrue(decor.isInTouchMode());

        Toolbar toolbar = guide.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        frames(decor);
        DrawerLayout drawer = guide.findViewById(R.id.folder);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        View menu = guide.findViewById(R.id.scroll_view);
        clickable(withText(menu, "My summit")).performClick();
        idle();
        assertNotNull(withText(menu, "Notes"));
        assertNull(withText(menu, "Schedule"));

        menu.findViewById(R.id.back).performClick();
        idle();
        assertNotNull(withText(menu, "Schedule"));
        assertNull(withText(menu, "Notes"));

        // Leaving a folder while it still slides in leaves only the top level.
        clickable(withText(menu, "My summit")).performClick();
        menu.findViewById(R.id.back).performClick();
        idle();
        assertNotNull(withText(menu, "Schedule"));
        assertNull(withText(menu, "Notes"));

        // The back key goes up a folder, then closes the drawer, and only then closes the guide.
        clickable(withText(menu, "My summit")).performClick();
        idle();
        assertNotNull(withText(menu, "Notes"));
        backKey(decor);
        assertNotNull(withText(menu, "Schedule"));
        assertNull(withText(menu, "Notes"));
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertFalse(guide.isFinishing());

        backKey(decor);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(guide.isFinishing());

        backKey(decor);
        assertTrue(guide.isFinishing());

        // A guide that is not downloaded closes its screen at once.
        ActivityController<ContainerActivity> missing = Robolectric.buildActivity(ContainerActivity.class,
                ContainerActivity.makeIntent(guide, new GuideParams(999))).create();
        assertTrue(missing.get().isFinishing());
        missing.destroy();
    }

    /** The back key as a device hands it to the window: down and up, to the view tree's root. */
    private static void backKey(View decor) {
        assertNull(decor.findFocus());
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(decor);
    }

    /** A second of the window's frames, drawn as the device draws them, so the drawer's slide runs. */
    private static void frames(View decor) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }
}
