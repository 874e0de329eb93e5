package com.sydato.android;

import com.sydato.android.controller.sync.local.GreenDaoSyncable;
import com.sydato.android.controller.sync.local.GuideProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "todo_list".
 */
public class TodoList implements GreenDaoSyncable, GuideProvider<String> {

    /**
     * Primary key. It is also the key of the details row and the argument of the item-list query.
     */
    private String id;
    private Boolean hidden;
    private Long edited;
    private Long received;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TodoListDao myDao;

    private TodoListDetails todoListDetails;
    private transient String todoListDetails__resolvedKey;

    /**
     * Cached query result. Null means it has not been loaded, and edits to this list are not
     * written back.
     */
    private List<TodoItem> todoItemList;

    public TodoList() {
    }

    public TodoList(String id) {
        this.id = id;
    }

    public TodoList(String id, Boolean hidden, Long edited, Long received) {
        this.id = id;
        this.hidden = hidden;
        this.edited = edited;
        this.received = received;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTodoListDao() : null;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public Long getEdited() {
        return edited;
    }

    public void setEdited(Long edited) {
        this.edited = edited;
    }

    @Override
    public Long getReceived() {
        return received;
    }

    public void setReceived(Long received) {
        this.received = received;
    }

    /** To-one relationship, resolved on first access. */
    public TodoListDetails getTodoListDetails() {
        String __key = this.id;
        // Reloads when unresolved or when the id has changed since the last load. A missing row
        // caches null.
        if (todoListDetails__resolvedKey == null || !todoListDetails__resolvedKey.equals(__key)) {
            __throwIfDetached();
            TodoListDetailsDao targetDao = daoSession.getTodoListDetailsDao();
            TodoListDetails todoListDetailsNew = targetDao.load(__key);
            synchronized (this) {
                todoListDetails = todoListDetailsNew;
                todoListDetails__resolvedKey = __key;
            }
        }
        return todoListDetails;
    }

    public void setTodoListDetails(TodoListDetails todoListDetails) {
        synchronized (this) {
            this.todoListDetails = todoListDetails;
            id = todoListDetails == null ? null : todoListDetails.getId();
            todoListDetails__resolvedKey = id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TodoItem> getTodoItemList() {
        if (todoItemList == null) {
            __throwIfDetached();
            TodoItemDao targetDao = daoSession.getTodoItemDao();
            // Queried outside the lock, so two callers may both run the query.
            List<TodoItem> todoItemListNew = targetDao._queryTodoList_TodoItemList(id);
            synchronized (this) {
                // Re-checked under the lock so that the first finished result wins and all callers
                // share one list instance.
                if(todoItemList == null) {
                    todoItemList = todoItemListNew;
                }
            }
        }
        return todoItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTodoItemList() {
        todoItemList = null;
    }

    /** The list's items that are not hidden, queried afresh. */
    public List<TodoItem> getActiveTodoItemList() {
        // Clearing first forces a fresh query, so items hidden since the last load are excluded.
        resetTodoItemList();
        List<TodoItem> activeItems = new ArrayList<TodoItem>();
        for (TodoItem todoItem : getTodoItemList()) {
            // Only TRUE hides an item. For example, items with hidden set to true, false and null
            // give a result of the false and null ones.
            if (!Boolean.TRUE.equals(todoItem.getHidden())) {
                activeItems.add(todoItem);
            }
        }
        // A new list, so filtering never alters the cached relation.
        return activeItems;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
