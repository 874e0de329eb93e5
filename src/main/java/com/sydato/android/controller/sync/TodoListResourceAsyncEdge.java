/*
 * Gives the app one background sync runner for to-do lists. The first call builds it from the
 * to-do list edge that Edges makes for the given context. Every later call returns that same
 * instance, whatever context it is passed.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.controller.sync.local.TodoListResource;
import com.sydato.android.core.sync.Edge;

import java.util.List;

/**
 * Syncs the user's to-do lists with the server in the background.
 */
public class TodoListResourceAsyncEdge extends AsyncEdge<TodoListResource, Edge<List<TodoListResource>>> {

    private static TodoListResourceAsyncEdge ourInstance;

    public static TodoListResourceAsyncEdge getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new TodoListResourceAsyncEdge(context, Edges.get(context).buildTodoListResourceEdge());
        }
        return ourInstance;
    }

    private TodoListResourceAsyncEdge(Context context, Edge<List<TodoListResource>> edge) {
        super(context, edge);
    }
}
