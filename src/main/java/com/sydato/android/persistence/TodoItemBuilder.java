/*
 * Collects fields for a to-do item. build then fills in defaults, writes the item with its rank
 * and content records to the database, and stamps the owning list with the same edited and
 * received values. Every setter returns the builder for chaining except setReceived.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;
import com.sydato.android.TodoList;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.controller.sync.UUIDGenerator;
import com.sydato.android.util.TodoUtil;

public class TodoItemBuilder {
    private String id;
    private String title;
    private String attachmentName;
    private String attachmentUrl;
    private TodoList todoList;
    private Long received;
    private Long edited;
    private Boolean hidden;
    private Boolean completed;
    private Integer rank;

    public TodoItemBuilder setTodoList(TodoList todoList) {
        this.todoList = todoList;
        return this;
    }

    public TodoItemBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public TodoItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TodoItemBuilder setCompleted(boolean completed) {
        this.completed = completed;
        return this;
    }

    public TodoItemBuilder setHidden(boolean hidden){
        this.hidden = hidden;
        return this;
    }

    public TodoItemBuilder setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
        return this;
    }

    public TodoItemBuilder setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
        return this;
    }

    public TodoItemBuilder setEdited(long edited) {
        this.edited = edited;
        return this;
    }

    public TodoItemBuilder setRank(int rank) {
        this.rank = rank;
        return this;
    }

    public void setReceived(Long received) {
        this.received = received;
    }

    /**
     * A to-do list must be set first; otherwise build throws before anything is written.
     */
    public TodoItem build(Context context, DaoSession daoSession) {
        if (todoList == null) {
            throw new RuntimeException("TodoList is null");
        }

        // A missing id gets a random UUID and a missing edited time gets the current timestamp.
        // The same id and edited value go into all three records.
        id = id == null ? new UUIDGenerator().getRandom() : id;
        edited = edited == null ? new SystemTimestampProvider().getTimestamp() : edited;

        // A missing or negative rank puts the item last: if the list's highest rank is 3, the new
        // rank is 4.
        if (rank == null || rank < 0) {
            rank = TodoUtil.getMaxRank(todoList) + 1;
        }

        // The received version comes from the caller or from the next version, and is raised by
        // one in both cases, so a next version of 5 stores 6.
        received = received == null ? TodoUtil.getNextVersion(context) : received;
        received++;

        TodoItemRank todoItemRank = new TodoItemRank();
        todoItemRank.setId(id);
        todoItemRank.setEdited(edited);
        todoItemRank.setRank(rank);
        todoItemRank.setReceived(received);

        TodoItemContent todoItemContent = new TodoItemContent();
        todoItemContent.setId(id);
        // Completed and hidden default to false when never set.
        todoItemContent.setCompleted(completed == null ? false : completed);
        todoItemContent.setTitle(title);
        todoItemContent.setAttachmentName(attachmentName);
        todoItemContent.setAttachmentUrl(attachmentUrl);
        todoItemContent.setEdited(edited);
        todoItemContent.setReceived(received);

        TodoItem todoItem = new TodoItem();
        todoItem.setId(id);
        todoItem.setHidden(hidden == null ? false : hidden);
        todoItem.setEdited(edited);
        todoItem.setTodoItemContent(todoItemContent);
        todoItem.setTodoItemRank(todoItemRank);
        todoItem.setTodoListId(todoList.getId());
        todoItem.setReceived(received);

        // Rank and content rows are written before the item that refers to them. insertOrReplace
        // overwrites rows with the same id, so building with an existing id replaces that item.
        daoSession.getTodoItemRankDao().insertOrReplace(todoItemRank);
        daoSession.getTodoItemContentDao().insertOrReplace(todoItemContent);
        daoSession.getTodoItemDao().insertOrReplace(todoItem);

        // The owning list is updated with the item's edited and received values.
        todoList.setEdited(edited);
        todoList.setReceived(received);
        todoList.update();

        return todoItem;
    }
}
