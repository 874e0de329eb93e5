/*
 * Adapts a Note to the share interface: it captures the note's content, a caller-supplied title, a
 * localized share message and the guide id, and it describes the share as an analytics event.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.Note;
import com.sydato.android.R;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;

public class NoteShareable implements Sharer.Shareable {

    private final String noteTitle;
    private final String content;
    private final String message;
    private final long guideId;

    public NoteShareable(Context context, Note note, String noteTitle) {
        this.content = note.getContent();
        this.noteTitle = noteTitle;
        // The message is resolved from resources once, at construction, in the context's locale.
        this.message = context.getString(R.string.SHARE_NOTE_MESSAGE);
        // The guide id is narrowed to int and then widened into the long field.
        this.guideId = note.getGuideId().intValue();
    }

    @Override
    public String getShareMessage() {
        return message;
    }

    @Override
    public String getTitle() {
        return noteTitle;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public TrackerEvent getTrackerEvent() {
        // Builds a SocialShare tracking event tagged as a Note for this guide, with an empty
        // content_id.
        return new TrackerEventBuilder()
                .setEvent("SocialShare")
                .addProperty("guide_id", guideId)
                .addProperty("content_type", "Note")
                .addProperty("content_id", "")
                .build();
    }

}
