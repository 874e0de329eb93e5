package com.sydato.android.controller.sync.local.map;

import com.sydato.android.TodoItemRank;
import com.sydato.android.controller.sync.local.TodoItemResource;

/**
 * Yields the record's rank as a one-element array, or an empty array when it is null, so stores
 * never receive null ranks.
 */
public class TodoItemRankDistiller implements Distiller<TodoItemResource, TodoItemRank> {
    @Override
    public TodoItemRank[] distill(TodoItemResource composite) {

        TodoItemRank rank = composite.getRank();

        if (rank == null) {
            return new TodoItemRank[0];
        }

        return new TodoItemRank[]{ rank };
    }
}
