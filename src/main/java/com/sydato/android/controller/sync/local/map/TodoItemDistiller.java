package com.sydato.android.controller.sync.local.map;

import com.sydato.android.TodoItem;
import com.sydato.android.controller.sync.local.TodoItemResource;

/**
 * Yields the record's item as a one-element array, or an empty array when it is null, keeping
 * nulls out of the store.
 */
public class TodoItemDistiller implements Distiller<TodoItemResource, TodoItem> {
    @Override
    public TodoItem[] distill(TodoItemResource composite) {

        TodoItem item = composite.getItem();

        if (item == null) {
            return new TodoItem[0];
        }

        return new TodoItem[]{ item };
    }
}
