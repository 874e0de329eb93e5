package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoList;

public class TodoListGetter {
    private final DaoSession daoSession;
    private final String guideId;

    /**
     * Opens its own app session on the guide database instead of reusing a caller's.
     */
    public TodoListGetter(Context context, String guideId) {
        super();
        daoSession = new GuidebookDatabase(context).newAppSession();
        this.guideId = guideId;
    }

    public TodoListGetter(Context context, DaoSession daoSession, int guideId) {
        super();
        this.daoSession = daoSession;
        this.guideId = String.valueOf(guideId);
    }

    public TodoList get() {
        TodoList t = daoSession.getTodoListDao().load(guideId);
        return t == null ? null : t;
    }
}
