/*
 * Downloads a second space through DownloadSpaceActivity, then walks the home screen's view tree
 * for the drawer's rows and drives them. A click switches the current space, and a long click
 * starts the settings screen, where removal is confirmed in a dialog. Every step checks the
 * SpacesManager singleton, so each step depends on the state the previous one left.
 */
package com.sydato.android.spaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.spaces.view.OuterSpaceItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.LocalBackend;

/**
 * A space downloaded from the backend joins the home screen's space drawer; a tap on a row
 * switches to that space, and a long press opens its settings, whose remove button (confirmed)
 * takes it off the device.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class SpaceDrawerStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aDownloadedSpaceIsSwitchedToAndRemovedFromTheDrawer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity download = Robolectric.buildActivity(DownloadSpaceActivity.class,
                DownloadSpaceActivity.makeIntent(app, "citymuseums")).setup().get();
        // The download ends by finishing its activity. The loop idles the main looper up to 200
        // times, 50 ms apart, and gives up silently, so the assert below is the real check.
        for (int i = 0; i < 200 && !download.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The downloaded space becomes the current one.
        assertEquals("citymuseums", SpacesManager.get().getCurrentSpace().getUid());

        Activity home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.makeIntent(app, "citymuseums")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<OuterSpaceItemView> rows = new ArrayList<>();
        find(home.getWindow().getDecorView(), rows);
        // The two rows are the space present before the download and the downloaded one. The next
        // steps rely on this order: row 0 is sydatodemo and row 1 is citymuseums.
        assertEquals(2, rows.size());
        rows.get(0).performClick();
        assertEquals("sydatodemo", SpacesManager.get().getCurrentSpace().getUid());

        rows.get(1).performLongClick();
        // The long press only records an intent; Robolectric does not launch it. The settings
        // screen is therefore built from the recorded intent.
        Intent settings = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SpaceSettingsActivity.class, settings).setup().get();
        // The remove button only opens a confirmation dialog. The space leaves the device once the
        // dialog's positive button is pressed, and the looper is then idled for any work that
        // posts.
        screen.findViewById(com.sydato.android.R.id.removeSpaceButton).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SpacesManager.get().spaceExists("citymuseums"));
    }

    /**
     * Walks depth-first, so rows are collected in view-tree order. It keeps descending into a
     * matching row's own children.
     */
    private static void find(View view, List<OuterSpaceItemView> rows) {
        if (view instanceof OuterSpaceItemView) rows.add((OuterSpaceItemView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), rows);
        }
    }
}
