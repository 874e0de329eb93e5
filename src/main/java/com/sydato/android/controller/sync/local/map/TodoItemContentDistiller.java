package com.sydato.android.controller.sync.local.map;

import com.sydato.android.TodoItemContent;
import com.sydato.android.controller.sync.local.TodoItemResource;

/**
 * Yields the record's content as a one-element array, or an empty array when there is none, so
 * nothing null reaches the store.
 */
public class TodoItemContentDistiller implements Distiller<TodoItemResource, TodoItemContent> {
    @Override
    public TodoItemContent[] distill(TodoItemResource composite) {

        TodoItemContent content = composite.getContent();

        if (content == null) {
            return new TodoItemContent[0];
        }

        return new TodoItemContent[]{ content };
    }
}
