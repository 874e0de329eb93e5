/*
 * Opens guide 101's notes module, adds a note through EditDetailsNoteActivity, and resumes the
 * notes list until it shows that note from the database. A second note is written from a session's
 * details and must appear in the same list titled with the session's name. The notes activity is
 * kept as a controller so it can be paused and resumed; each resume makes the list show notes
 * saved meanwhile.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.fragment.PoisStartTest;
import com.sydato.android.feature.schedule.EventDetailsActivity;
import com.sydato.android.feature.schedule.ScheduleStartTest;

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
 * A note written in a downloaded guide: the guide's "notes" module opens NotesActivity, whose add
 * button opens the note editor; the saved note is kept in the app database and listed. A session's
 * note, written from its details, is listed under the session's name.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class NotesStartTest {

    /**
     * The application is loaded lazily, so this rule is set up before the app starts.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aNoteWrittenInTheGuideIsKeptAndListed() throws Exception {
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent notesIntent = GuideModules.launchModule(guide, "notes");
        assertEquals(NotesActivity.class.getName(), notesIntent.getComponent().getClassName());

        // The controller is kept instead of the activity so the test can pause and resume it after
        // each save.
        ActivityController<NotesActivity> notes = Robolectric.buildActivity(NotesActivity.class, notesIntent).setup();
        shadowOf(notes.get()).clickMenuItem(R.id.add_new_note);
        // The add item's intent is taken to build the editor by hand.
        Intent editIntent = nextStarted(notes.get());
        assertEquals(EditDetailsNoteActivity.class.getName(), editIntent.getComponent().getClassName());

        EditDetailsNoteActivity edit = Robolectric.buildActivity(EditDetailsNoteActivity.class, editIntent).setup().get();
        ((TextView) edit.findViewById(R.id.editText)).setText("Ask about the tidal panel's slides");
        // Saving happens from the editor's menu item, with the typed text as the note's content.
        shadowOf(edit).clickMenuItem(R.id.save_note);

        // Pausing and resuming makes the list show the note saved while the editor was open.
        notes.pause().resume();
        ListView list = notes.get().findViewById(R.id.listView);
        // Polls up to 200 times at 50 ms, about 10 seconds, until the list has an adapter with a
        // row.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, list.getAdapter().getCount());
        // The adapter's items are Note objects, so the content is read from the note itself, not
        // from the row's view.
        assertEquals("Ask about the tidal panel's slides", ((com.sydato.android.Note) list.getAdapter().getItem(0)).getContent());

        // A note written from a session's details is the session's own: the list titles it with
        // the session's name.
        EventDetailsActivity session = ScheduleStartTest.openSessionOfTheSecondDay(guide, "Wayfinding that works", 2);
        shadowOf(session).clickMenuItem(R.id.add_new_note);
        EditDetailsNoteActivity sessionNote = Robolectric.buildActivity(EditDetailsNoteActivity.class, nextStarted(session)).setup().get();
        ((TextView) sessionNote.findViewById(R.id.editText)).setText("Coloured lines on the floor");
        shadowOf(sessionNote).clickMenuItem(R.id.save_note);
        notes.pause().resume();
        // The same list view is reused, since the activity was only paused and resumed; the wait
        // ends when both notes are listed.
        FeedStartTest.await(() -> list.getAdapter().getCount() == 2);
        // The row texts include the session's name, which titles the session's note.
        assertTrue(PoisStartTest.texts(list).toString(), PoisStartTest.texts(list).contains("Wayfinding that works"));
    }
}
