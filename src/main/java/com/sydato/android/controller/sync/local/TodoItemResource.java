package com.sydato.android.controller.sync.local;

import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;

import java.util.ArrayList;
import java.util.List;

public class TodoItemResource {

    private TodoItem item;
    private TodoItemContent content;
    private TodoItemRank rank;

    /**
     * Yields one resource per item in input order, taking the content and rank from the item's own
     * getters. An empty list gives an empty result, and a null list throws NullPointerException.
     */
    public static List<TodoItemResource> makeList(List<TodoItem> itemList) {
        List<TodoItemResource> resultList = new ArrayList<>();

        for (TodoItem item : itemList) {
            TodoItemResource resource = new TodoItemResource();
            resource.setItem(item);
            resource.setRank(item.getTodoItemRank());
            resource.setContent(item.getTodoItemContent());
            resultList.add(resource);
        }

        return resultList;
    }

    public TodoItem getItem() {
        return item;
    }

    public void setItem(TodoItem item) {
        this.item = item;
    }

    public TodoItemContent getContent() {
        return content;
    }

    public void setContent(TodoItemContent content) {
        this.content = content;
    }

    public TodoItemRank getRank() {
        return rank;
    }

    public void setRank(TodoItemRank rank) {
        this.rank = rank;
    }
}
