/*
 * Builds shareable text from a list of notes. The constructor resolves the subject and message
 * strings once and takes event and point-of-interest DAOs from the database session. getContent
 * later uses those DAOs to head each note with the name of the item it belongs to and its edit
 * time. getTrackerEvent reports a share of notes for the guide of the first note.
 */
package com.sydato.android.model;

import android.content.Context;
import android.text.format.DateUtils;

import com.sydato.android.Note;
import com.sydato.android.R;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiDao;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Constants;
import com.sydato.android.util.DateUtil;

import java.util.Date;
import java.util.List;

public class AllNotesShareable implements Sharer.Shareable {
    private final Context context;
    private final String title;
    private final List<Note> notes;
    private final String message;
    private GuideEventDao eventDao;
    private GuidePoiDao guidePoiDao;

    public AllNotesShareable(Context context, List<Note> notes, String guideTitle, GuideDatabase database) {
        // Keeping the application context means this object does not hold on to the shorter-lived
        // context passed in, which is used only here to resolve the strings.
        this.context = context.getApplicationContext();
        this.title = context.getString(R.string.NOTES_EMAIL_SUBJECT, guideTitle);
        this.notes = notes;
        this.message = context.getString(R.string.SHARE_NOTES_MESSAGE);
        DaoSession daoSession = database.getSession();
        this.eventDao = daoSession.getGuideEventDao();
        this.guidePoiDao = daoSession.getGuidePoiDao();
    }

    @Override
    public String getShareMessage() {
        return message;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        final StringBuilder sb = new StringBuilder();
        for(Note note : notes) {
            appendNoteHeader(note, sb);
            sb.append(note.getContent());
            // Three newlines leave two blank lines between one note's content and the next note's
            // header.
            sb.append("\n\n\n");
        }
        return sb.toString();
    }

    @Override
    public TrackerEvent getTrackerEvent() {
        // The guide id comes from the first note only and is empty when there are no notes; the
        // content id is always empty.
        String guideId = notes.isEmpty() ? "" : String.valueOf(notes.get(0).getGuideId());
        String contentId = "";
        return new TrackerEventBuilder()
                    .setEvent("SocialShare")
                    .addProperty("guide_id", guideId)
                    .addProperty("content_type", "Notes")
                    .addProperty("content_id", contentId)
                    .build();
    }

    private void appendNoteHeader(Note note, StringBuilder sb) {
        // Header shape is "----- ", then "Name, " for a found event or point of interest, then the
        // formatted edit date and time, then " -----"; other note types, or notes with no matching
        // record, get no name part.
        sb.append("----- ");
        // Note type 1 is an event, 2 is a point of interest
        if (note.getType().intValue() == Constants.TYPE_EVENT) {
            sb.append(getEventName(note));
        } else if (note.getType().intValue() == Constants.TYPE_POI) {
            sb.append(getPoiTitle(note));
        }
        sb.append(DateUtil.formatDateTime(context, new Date(note.getEdited().longValue()), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH));
        sb.append(" -----\n");
    }

    private String getEventName(Note note) {
        GuideEvent event = eventDao.load(Long.valueOf(note.getId()));
        return event == null ? "" : event.getName() + ", ";
    }

    private String getPoiTitle(Note note) {
        GuidePoi poi = guidePoiDao.load(Long.valueOf(note.getId()));
        return poi == null ? "" : poi.getName() + ", ";
    }
}
