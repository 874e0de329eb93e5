/*
 * Edits a note kept in the notes store instead of one passed in the intent. getNoteText loads the
 * note named by the intent extras, creating it when absent and queuing a "NoteTaken" analytics
 * event; save writes the edited text back and sends that queued event, while discard and delete
 * drop it, so a new note is reported only once it is saved. The note and helper are first set by
 * getNoteText, which the base class calls in onCreateView, and the other methods depend on that.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;

import com.sydato.android.Note;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.NoteShareable;
import com.sydato.android.persistence.NotesHelper;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.Constants;
import com.sydato.android.util.GlobalsUtil;

public class EditDetailsNoteFragment extends EditNoteFragment {

    public Note note;
    public NotesHelper helper;
    /**
     * True only between creating a note and the next save, discard or delete.
     */
    private boolean createdNewNote = false;

    @Override
    public String getNoteText() {
        // Loaded once; later calls reuse the cached note, so hasChanged compares against its
        // current content.
        if (note == null) {
            note = getNote();
        }
        return note.getContent();
    }

    public Note getNote() {
        Bundle extras = getActivity().getIntent().getExtras();
        int guideId = extras.getInt("guideId");
        int type = extras.getInt("type");
        String id = extras.getString("id");
        // The id may arrive as a string or an int extra: an int 42 becomes "42", and a missing id
        // becomes "-1".
        if (id == null) {
            id = String.valueOf(extras.getInt("id", -1));
        }

        helper = new NotesHelper(getActivity());
        Note note = helper.getNote(type, id);
        // No stored note for this type and id: one is created for the guide and the host
        // activity's title is switched with setTitle(true).
        if (note == null) {
            note = helper.createNote(type, id, guideId);
            createdNewNote = true;
            // The event is only queued here; trackNewNote sends it on save and cancelTracking
            // drops it.
            AnalyticsTrackerUtil.enqueueTrackingEvent(
                    (new TrackerEventBuilder())
                            .setEvent("NoteTaken")
                            .addProperty("content_id", note.getId())
                            .addProperty("content_type", Constants.intTypeToString(note.getType()))
                            .addProperty("guide_id", note.getGuideId())
                            .build(),
                    GlobalsUtil.GUIDE_OWNER_ID);
            ((EditDetailsNoteActivity)getActivity()).setTitle(true);
        }

        return note;
    }

    @Override
    public void save() {
        // Copies the edited text into the note before persisting, so hasChanged is false until the
        // next edit.
        note.setContent(view.getNote());
        helper.update(note);

        trackNewNote();
    }

    @Override
    public void discard() {
        cancelTracking();
    }

    @Override
    public boolean hasChanged() {
        return !view.getNote().equals(note.getContent());
    }

    public void deleteNote() {
        // Also cancels the queued event, so a newly created note that gets deleted is never
        // reported.
        helper.delete(note);
        cancelTracking();
    }

    public void shareNote() {
        Bundle extras = getActivity().getIntent().getExtras();
        String noteTitle = extras.getString("noteTitle");

        Sharer sharer = new Sharer(getActivity());
        sharer.share(new NoteShareable(getActivity(), note, noteTitle));
    }

    private void cancelTracking() {
        if (createdNewNote) {
            AnalyticsTrackerUtil.dequeueTrackingEvent("NoteTaken");
        }
        // Reset unconditionally so later saves never look for the event again.
        createdNewNote = false;
    }

    private void trackNewNote() {
        if (createdNewNote) {
            // The queued event is removed and sent only if it is still present.
            TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent(
                    "NoteTaken");
            if (null != trackerEvent) {
                AnalyticsTrackerUtil.trackEvent(trackerEvent);
            }
        }
        createdNewNote = false;
    }
}
