/*
 * Checks that sharing guide 101 goes through the app's own ChooserActivity to whichever app the
 * user picks. Two activities that accept a plain-text ACTION_SEND are registered with
 * Robolectric's package manager first, so the chooser has a known list of exactly two. The share
 * button's intent, the chooser's dialog and the intent it finally starts are each taken from
 * Robolectric's record of started activities.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.model.DisplayResolveInfo;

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
import org.robolectric.shadows.ShadowPackageManager;

import stubserver.LocalBackend;

/**
 * Sharing a downloaded guide: the guide header's share button opens the app's chooser with a text
 * about the guide and its link; the app picked in the chooser gets that text.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class ShareGuideStartTest {

    /**
     * The guide's title and id checked in the shared text come from this backend's data.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theGuideIsSharedThroughTheAppPickedInTheChooser() throws Exception {
        // Registration happens before anything launches, so the chooser's query already sees both
        // apps.
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.Send");
        // Each app gets its own filter for ACTION_SEND in the default category with type
        // text/plain; an implicit intent needs the default category to resolve to it.
        for (ComponentName app : new ComponentName[]{mail, chat}) {
            IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
            send.addCategory(Intent.CATEGORY_DEFAULT);
            send.addDataType("text/plain");
            // The activity is made known to the package manager before a filter is attached to it.
            apps.addActivityIfNotPresent(app);
            apps.addIntentFilterForActivity(app, send);
        }

        // Launching first sets up the app's start state; its started intent is dropped.
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        // The share button sits in the guide's header, reached through the container activity's
        // views.
        guide.findViewById(com.sydato.android.R.id.shareButton).performClick();
        Intent chooserIntent = nextStarted(guide);
        assertEquals(ChooserActivity.class.getName(), chooserIntent.getComponent().getClassName());

        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, chooserIntent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list has exactly one row per registered app, so the count is 2.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);

        Intent shared = nextStarted(chooser);
        ActivityInfo picked = ((DisplayResolveInfo) dialog.getListView().getAdapter().getItem(1)).getResolveInfo().activityInfo;
        // The chooser sends an explicit intent to the picked activity, keeping the ACTION_SEND
        // action and the extras.
        assertEquals(new ComponentName(picked.packageName, picked.name), shared.getComponent());
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_SUBJECT), shared.getStringExtra(Intent.EXTRA_SUBJECT).contains("Harbour Tech Summit"));
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        // The text holds both the guide's name and a link path containing its id, 101.
        assertTrue(text, text.contains("Harbour Tech Summit") && text.contains("/guide/101/"));
    }
}
