package com.sydato.android.controller.sync.local.map;

import com.sydato.android.TodoListDetails;
import com.sydato.android.controller.sync.local.TodoListResource;

/**
 * Yields the list's details as a one-element array, or an empty array when null, so the details
 * store skips that list.
 */
public class TodoListDetailsDistiller implements Distiller<TodoListResource, TodoListDetails> {
    @Override
    public TodoListDetails[] distill(TodoListResource composite) {

        TodoListDetails details = composite.getDetails();

        if (details == null) {
            return new TodoListDetails[0];
        }

        return new TodoListDetails[]{ details };
    }
}
