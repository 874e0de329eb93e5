/*
 * Holds one to-do list with its details and item resources, so the to-do list sync can move them
 * as one unit. All three fields start null and are plain get/set pairs. The item list is kept as
 * the reference it was given.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.TodoList;
import com.sydato.android.TodoListDetails;

import java.util.List;

/**
 * A to-do list as it syncs: the list, its details and its items.
 */
public class TodoListResource {

    private TodoList list;
    private TodoListDetails details;
    private List<TodoItemResource> items;

    public TodoList getList() {
        return list;
    }

    public void setList(TodoList list) {
        this.list = list;
    }

    public TodoListDetails getDetails() {
        return details;
    }

    public void setDetails(TodoListDetails details) {
        this.details = details;
    }

    public List<TodoItemResource> getItems() {
        return items;
    }

    public void setItems(List<TodoItemResource> items) {
        this.items = items;
    }
}
