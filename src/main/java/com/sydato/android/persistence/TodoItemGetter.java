/*
 * Finds the active to-do item in one list whose attachment URL points to a given POI. The list is
 * either supplied directly or looked up for a guide.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoList;
import com.sydato.android.util.TodoUtil;

public class TodoItemGetter {
    private final String poiId;
    private final TodoList todoList;

    /**
     * Returns the first active item whose URL matches the list id and POI id. A null list or no
     * match gives null. An item whose content lookup throws a NullPointerException is skipped.
     */
    public TodoItem get() {
        if (todoList != null) {
            for (TodoItem todoItem : todoList.getActiveTodoItemList()) {
                try {
                    String attachmentUrl = todoItem.getTodoItemContent().getAttachmentUrl();
                    if (TodoUtil.matchPoiUrl(attachmentUrl, todoList.getId(), poiId)) {
                        return todoItem;
                    }
                }
                catch (NullPointerException e) {
                }
            }
        }
        return null;
    }

    /**
     * Looks up the guide's list once, at construction, so every later get call uses that same
     * list.
     */
    public TodoItemGetter(Context context, DaoSession daoSession, int guideId, String poiId) {
        this.todoList = new TodoListGetter(context, daoSession, guideId).get();
        this.poiId = poiId;
    }

    public TodoItemGetter(TodoList todoList, String poiId) {
        this.todoList = todoList;
        this.poiId = poiId;
    }
}
