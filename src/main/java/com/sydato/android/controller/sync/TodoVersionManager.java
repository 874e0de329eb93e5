package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.TodoList;
import com.sydato.android.TodoListDao;
import com.sydato.android.persistence.GuidebookDatabase;

public class TodoVersionManager extends SyncableVersionManager {
    public TodoVersionManager() {
        super(Constants.TODO_LIST_RESOURCE);
    }

    @Override
    protected long getLastReceived(Context context) {
        TodoListDao todoListDao = new GuidebookDatabase(context)
            .newAppSession()
            .getTodoListDao();

        return getLastSyncedDown(todoListDao);
    }

    /**
     * Public and DAO-based, so callers holding their own session can read the same value. The
     * newest list by Received supplies the value, and no lists or a null Received give 0.
     */
    public long getLastSyncedDown(TodoListDao todoListDao) {
        TodoList todoList = todoListDao
            .queryBuilder()
            .orderDesc(TodoListDao.Properties.Received)
            .limit(1)
            .unique();

        return todoList != null
            && todoList.getReceived() != null
            ? todoList.getReceived()
            : 0;
    }
}
