package com.sydato.android.persistence.migration;

import com.sydato.android.Task;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDetails;
import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.util.TodoUtil;

public class TaskMigration {
    private final String todoItemGuid;
    private final Task task;
    private String guideName;
    private String guideId;
    private final long currentSince;
    private final int rank;
    private final long received;

    public TaskMigration(Task task, GuideProvider guideProvider, TimestampProvider timestampProvider, GUIDGenerator guidGenerator, int rank, long received) {
        this.task = task;
        this.guideName = guideProvider.getName();
        // Stored as text, e.g. guide 42 gives "42"; a provider without a guide gives "-1".
        this.guideId = String.valueOf(guideProvider.getGuideId());
        this.currentSince =  timestampProvider.getTimestamp();
        // One GUID per migration ties the item, content and rank records together.
        this.todoItemGuid = guidGenerator.getRandom();
        this.rank = rank;
        this.received = received;
    }

    public TodoList toTodoList() {
        TodoList todoList = new TodoList();
        todoList.setId(guideId);
        todoList.setHidden(false);
        todoList.setEdited(currentSince);
        todoList.setReceived(received);

        return todoList;
    }

    public TodoListDetails toTodoListDetails() {
        TodoListDetails todoListDetails = new TodoListDetails();
        todoListDetails.setId(guideId);
        todoListDetails.setEdited(currentSince);
        // The list title is the guide name.
        todoListDetails.setTitle(guideName);
        todoListDetails.setReceived(received);

        return todoListDetails;
    }

    public TodoItem toTodoItem() {
        TodoItem todoItem = new TodoItem();
        todoItem.setId(todoItemGuid);
        todoItem.setTodoListId(guideId);
        todoItem.setEdited(currentSince);
        todoItem.setHidden(false);
        todoItem.setReceived(received);

        return todoItem;
    }

    public TodoItemContent toTodoItemContent() {
        TodoItemContent todoItemContent = new TodoItemContent();
        todoItemContent.setId(todoItemGuid);
        todoItemContent.setTitle(task.getName());
        todoItemContent.setEdited(currentSince);
        // Only status 1 counts as completed; 0 or any other value leaves the item open.
        todoItemContent.setCompleted(task.getStatus().intValue() == 1);
        todoItemContent.setAttachmentName(task.getAttachText());
        // The attachment URL is built from the guide id and the task's attachment id.
        todoItemContent.setAttachmentUrl(TodoUtil.getPoiUrl(guideId, task.getAttachIdString()));
        todoItemContent.setReceived(received);

        return todoItemContent;
    }

    public TodoItemRank toTodoItemRank() {
        TodoItemRank todoItemRank = new TodoItemRank();
        todoItemRank.setId(todoItemGuid);
        todoItemRank.setEdited(currentSince);
        // The rank passed in by the caller orders items; this class does not compute it.
        todoItemRank.setRank(rank);
        todoItemRank.setReceived(received);

        return todoItemRank;
    }
}
