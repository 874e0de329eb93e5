/*
 * Loads one guide's notes for a listener through the AsyncListLoader base: doInBackground queries
 * every Note row whose GuideId equals the given id, then sorts the rows by Note's natural ordering
 * before returning the list.
 */
package com.sydato.android.network;

import com.sydato.android.DaoSession;
import com.sydato.android.Note;
import com.sydato.android.NoteDao;

import java.util.Collections;
import java.util.List;


public class AsyncNoteLoader extends AsyncListLoader<Note> {
    private DaoSession daoSession;
    private int guideId;

    public AsyncNoteLoader(Listener<Note> listener, DaoSession daoSession, int guideId) {
        super(listener);
        this.daoSession = daoSession;
        this.guideId = guideId;
    }

    @Override
    protected List<Note> doInBackground(Void... params) {
        List<Note> notes = daoSession.getNoteDao().queryBuilder()
                .where(NoteDao.Properties.GuideId.eq(Integer.valueOf(guideId)))
                .list();
        Collections.sort(notes);
        return notes;
    }
}
