package com.sydato.android.persistence;

import android.content.Context;
import android.util.Log;

import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;
import com.sydato.android.TodoList;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.util.TodoUtil;

/**
 * a wrapper of todo content (TodoItemContent) and the todo item's order (TodoItemRank). Also manages local updates
 */
public class TodoItemWrapper implements Comparable<TodoItemWrapper> {
    private static final String TAG = "TodoItemWrapper";
    private final Context context;
    private final TodoList todoList;
    private final TodoItem todoItem;
    private TodoItemContent todoItemContent = null;
    private TodoItemRank todoItemRank = null;

    public TodoItemWrapper(Context context, TodoList todoList, TodoItem todoItem) {
        super();
        // Keeps the application context rather than the caller's, so the wrapper does not hold on
        // to an activity it may outlive.
        this.context = context.getApplicationContext();
        this.todoList = todoList;
        this.todoItem = todoItem;
    }

    /**
     * Loads the list for the guide and hands off to the list-based factory, so the result is null
     * when either the list or the item cannot be found.
     */
    public static TodoItemWrapper getTodoItemWrapper(Context context, String guideId, String todoItemId) {
        TodoList todoList = new TodoListGetter(context, guideId).get();
        return TodoItemWrapper.getTodoItemWrapper(context, todoList, todoItemId);
    }

    public static TodoItemWrapper getTodoItemWrapper(Context context, TodoList todoList, String todoItemId) {
        TodoItemWrapper todoItemWrapper = null;
        if (todoList != null) {
            TodoItemGetter todoItemGetter = new TodoItemGetter(todoList, todoItemId);
            TodoItem todoItem = todoItemGetter.get();

            if (todoItem != null) {
                todoItemWrapper = new TodoItemWrapper(context, todoList, todoItem);
            }
        }

        return todoItemWrapper;
    }

    public long getLongId() {
        // The id's int hash code is widened to long, so values stay in int range and two different
        // ids can map to the same long.
        return todoItem.getId().hashCode();
    }

    public String getTitle() {
        // Missing content is logged and the getter falls back to null here, or false in
        // isCompleted.
        if (getTodoItemContent() == null) {
            Log.e(TAG, "getTodoItemContent() returned null");
            return null;
        }

        return getTodoItemContent().getTitle();
    }

    public boolean isCompleted() {
        if (getTodoItemContent() == null) {
            Log.e(TAG, "getTodoItemContent() returned null");
            return false;
        }

        return getTodoItemContent().getCompleted();
    }

    public void setCompleted(boolean completed) {
        if (getTodoItemContent() == null) {
            Log.e(TAG, "getTodoItemContent() returned null");
            return;
        }

        // The order matters: the flag is changed first, then updateTodoContent persists it with
        // fresh stamps, and only then does sync upload the saved state.
        getTodoItemContent().setCompleted(completed);
        updateTodoContent();
        sync();
    }

    public boolean isHidden() {
        return todoItem.getHidden();
    }

    public void setHidden(boolean hidden) {
        setHiddenNoSync(hidden);
        sync();
    }

    /**
     * Persists the change without uploading, so a caller can change several items and call sync
     * once at the end.
     */
    public void setHiddenNoSync(boolean hidden) {
        todoItem.setHidden(hidden);

        long timeStamp = getTimeStamp();
        long received = getReceived();

        updateTodoItem(timeStamp, received);
    }

    public String getAttachmentName() {
        if (getTodoItemContent() == null) {
            Log.e(TAG, "getTodoItemContent() returned null");
            return null;
        }

        return getTodoItemContent().getAttachmentName();
    }

    public String getAttachmentUrl() {
        if (getTodoItemContent() == null) {
            Log.e(TAG, "getTodoItemContent() returned null");
            return null;
        }

        return getTodoItemContent().getAttachmentUrl();
    }

    /**
     * Fetched once and cached, so a content object swapped on the item later is not seen by this
     * wrapper.
     */
    private TodoItemContent getTodoItemContent() {
        if (todoItemContent == null) {
            todoItemContent = todoItem.getTodoItemContent();
        }

        return todoItemContent;
    }

    private TodoItemRank getTodoItemRank() {
        if (todoItemRank == null) {
            todoItemRank = todoItem.getTodoItemRank();
        }

        return todoItemRank;
    }

    private long getTimeStamp() {
        return new SystemTimestampProvider().getTimestamp();
    }

    private long getReceived() {
        return TodoUtil.getNextVersion(context);
    }

    /**
     * The item and its list get the same time and version, so the list's edited and received
     * values follow its most recent item change.
     */
    private void updateTodoItem(long timeStamp, long received) {
        todoItem.setEdited(timeStamp);
        todoList.setEdited(timeStamp);
        todoItem.setReceived(received);
        todoList.setReceived(received);
        todoItem.update();
        todoList.update();
    }

    /**
     * One timestamp and one version are taken and shared by the content, item and list; the
     * content row is written last.
     */
    private void updateTodoContent() {
        long timeStamp = getTimeStamp();
        long received = getReceived();
        getTodoItemContent().setEdited(timeStamp);
        getTodoItemContent().setReceived(received);
        updateTodoItem(timeStamp, received);
        getTodoItemContent().update();
    }

    public void sync() {
        TodoUtil.syncUp(context);
    }

    @Override
    public int compareTo(TodoItemWrapper another) {
        int result = 0;
        // An item counts as unranked when either the rank object or its rank value is null.
        boolean lhsRankNull = getTodoItemRank() == null || getTodoItemRank().getRank() == null;
        boolean rhsRankNull = another.getTodoItemRank() == null || another.getTodoItemRank().getRank() == null;

        // Both ranked: their rank values decide. Only the other is ranked: -1, so this unranked
        // item sorts first. Neither is ranked: 0, and the two are equal.
        if ((!lhsRankNull && !rhsRankNull)) {
            result = getTodoItemRank().getRank().compareTo(another.getTodoItemRank().getRank());
        } else if (!rhsRankNull) { //todoitem without rank comes first
            result = -1;
        } else if (!lhsRankNull) {
            result = 1;
        }

        return result;
    }

}
