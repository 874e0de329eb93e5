/*
 * Registers two activities with the shadow package manager: one with a plain-text send filter and
 * one with no filter. It builds a chooser intent with ChooserActivity.createChooser and adds the
 * second activity as an initial intent. ChooserIntentProcessor then yields the title through its
 * target intent and a list with the labelled initial entry first and the resolved handler after
 * it. An intent without the chooser's extras gives no target.
 */
package com.sydato.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LabeledIntent;

import com.sydato.android.app.activity.ChooserActivity;
import com.sydato.android.model.DisplayResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's chooser (ChooserActivity, which the guide's share opens) takes the shared intent and
 * the chooser's title, and lists the apps given first (initial intents) before those that handle
 * the intent; without an intent there is nothing to choose.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooserIntentProcessorTest {

    @Test
    public void theChooserListsTheGivenAppsFirstThenThoseThatHandleTheIntent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Add");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        // Mail matches ACTION_SEND text/plain in the default category; notes has no filter, so it
        // can only show up through the initial intents.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(mail, send);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(notes);

        Intent shared = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Harbour Tech Summit");
        Intent chooser = ChooserActivity.createChooser(context, shared, "Share the guide");
        // Wraps the notes component in a LabeledIntent labelled "Notes" with icon 0.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{
                new LabeledIntent(new Intent().setComponent(notes), "org.example.notes", "Notes", 0)});
        ChooserIntentProcessor processor = new ChooserIntentProcessor(context, chooser);

        assertEquals("Share the guide", processor.getTargetIntent(chooser).getStringExtra(Intent.EXTRA_TITLE));
        List<DisplayResolveInfo> apps = processor.getIntentActivities();
        // Two entries: the initial Notes one, then mail, the only activity that resolves the
        // intent.
        assertEquals(2, apps.size());
        assertEquals("Notes", apps.get(0).getDisplayLabel().toString());
        assertEquals(notes, apps.get(0).getOriginalIntent().getComponent());
        assertEquals("org.example.mail.Compose", apps.get(1).getResolveInfo().activityInfo.name);
        // A resolved entry has no original intent, while the initial entry keeps its own.
        assertNull(apps.get(1).getOriginalIntent());

        // A plain intent to ChooserActivity, without the shared intent, gives null.
        assertNull(processor.getTargetIntent(new Intent(context, ChooserActivity.class)));
    }
}
