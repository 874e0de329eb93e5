/*
 * Reads and writes notes in the app database's NoteDao. createNote only builds an unsaved note
 * with empty content and the current time; it reaches the database once update stamps the time
 * again and calls insertOrReplace.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.Note;
import com.sydato.android.NoteDao;
import com.sydato.android.controller.sync.SystemTimestampProvider;

public class NotesHelper {

    private NoteDao dao;

    public NotesHelper(Context context) {
        this.dao = new GuidebookDatabase(context).newAppSession().getNoteDao();
    }

    public Note getNote(int type, String id) {
        // Matches both type and id. unique() gives null when no note matches and throws when more
        // than one matches.
        return dao.queryBuilder()
                .where(NoteDao.Properties.Type.eq(type))
                .where(NoteDao.Properties.Id.eq(id))
                .build()
                .unique();
    }

    public Note createNote(int type, String id, int guideId) {
        Note note = new Note();
        note.setType(type);
        note.setId(id);
        note.setGuideId(guideId);
        note.setEdited(
                new SystemTimestampProvider().getTimestamp()
        );
        note.setContent("");

        return note;
    }

    public void update(Note note) {
        note.setEdited(
                new SystemTimestampProvider().getTimestamp()
        );
        dao.insertOrReplace(note);
    }

    public void delete(Note note) {
        // Checks by row id first, so deleting a note that was never saved, or is already gone, is
        // skipped.
        if (dao.load(note.getRowId()) != null) {
            dao.delete(note);
        }
    }
}
