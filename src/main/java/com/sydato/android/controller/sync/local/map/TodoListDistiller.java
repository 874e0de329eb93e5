package com.sydato.android.controller.sync.local.map;

import com.sydato.android.TodoList;
import com.sydato.android.controller.sync.local.TodoListResource;

/**
 * Unlike the other distillers this one has no null check, so a null list is passed on as a null
 * element.
 */
public class TodoListDistiller implements Distiller<TodoListResource, TodoList> {
    @Override
    public TodoList[] distill(TodoListResource composite) {
        return new TodoList[]{ composite.getList() };
    }
}
