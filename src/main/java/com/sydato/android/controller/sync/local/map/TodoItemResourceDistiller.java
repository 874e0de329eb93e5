package com.sydato.android.controller.sync.local.map;

import com.sydato.android.controller.sync.local.TodoItemResource;
import com.sydato.android.controller.sync.local.TodoListResource;

import java.util.List;

/**
 * Flattens a list resource into its item resources; a null item list yields an empty array, so no
 * items are passed on.
 */
public class TodoItemResourceDistiller implements Distiller<TodoListResource, TodoItemResource> {
    @Override
    public TodoItemResource[] distill(TodoListResource composite) {

        List<TodoItemResource> items = composite.getItems();

        if (items == null) {
            return new TodoItemResource[0];
        }

        return items.toArray(new TodoItemResource[items.size()]);
    }
}
