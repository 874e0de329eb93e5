/*
 * Holds one to-do item row for greenDAO and lazily resolves two one-to-one companions, the content
 * and the rank rows, which use this item's id as their key. A DAO attaches the entity by calling
 * __setDaoSession. Until then, or after a null session, the relation getters and delete, update
 * and refresh throw DaoException. Each relation caches the loaded object together with the key it
 * was loaded for, so changing the id forces a reload on the next get. The relation setters write
 * the companion's id back into this item.
 */
package com.sydato.android;

import com.sydato.android.controller.sync.local.GreenDaoSyncable;
import com.sydato.android.controller.sync.local.GuideProvider;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "todo_item".
 */
public class TodoItem implements GreenDaoSyncable, GuideProvider<String> {

    /**
     * Primary key of the row, and also the lookup key for both the content and the rank relations.
     */
    private String id;
    private String todoListId;
    private Boolean hidden;
    private Long edited;
    private Long received;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TodoItemDao myDao;

    private TodoItemContent todoItemContent;
    /**
     * The id the cached content was last loaded or set for. Null means it has not been resolved
     * yet.
     */
    private transient String todoItemContent__resolvedKey;

    private TodoItemRank todoItemRank;
    private transient String todoItemRank__resolvedKey;

    public TodoItem() {
    }

    public TodoItem(String id) {
        this.id = id;
    }

    public TodoItem(String id, String todoListId, Boolean hidden, Long edited, Long received) {
        this.id = id;
        this.todoListId = todoListId;
        this.hidden = hidden;
        this.edited = edited;
        this.received = received;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which makes every active operation and relation load
        // throw.
        myDao = daoSession != null ? daoSession.getTodoItemDao() : null;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTodoListId() {
        return todoListId;
    }

    public void setTodoListId(String todoListId) {
        this.todoListId = todoListId;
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
    public TodoItemContent getTodoItemContent() {
        // Reloads only when nothing was resolved yet or when the id has changed since. For
        // example, after loading for id "a" and then calling setId("b"), the keys differ and
        // content is loaded for "b". A missing row yields null, and that null is cached under the
        // key.
        String __key = this.id;
        if (todoItemContent__resolvedKey == null || !todoItemContent__resolvedKey.equals(__key)) {
            __throwIfDetached();
            TodoItemContentDao targetDao = daoSession.getTodoItemContentDao();
            TodoItemContent todoItemContentNew = targetDao.load(__key);
            // The load runs outside the lock, so concurrent callers may each load. The lock only
            // keeps the object and its key updated together.
            synchronized (this) {
                todoItemContent = todoItemContentNew;
                todoItemContent__resolvedKey = __key;
            }
        }
        return todoItemContent;
    }

    public void setTodoItemContent(TodoItemContent todoItemContent) {
        synchronized (this) {
            this.todoItemContent = todoItemContent;
            // The content's id replaces this item's id, since the two rows share a key. Passing
            // null clears the id.
            id = todoItemContent == null ? null : todoItemContent.getId();
            // Marking the new key as resolved stops the getter from reloading over the object just
            // set.
            todoItemContent__resolvedKey = id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TodoItemRank getTodoItemRank() {
        // Uses the same caching scheme as the content relation, keyed by the same id.
        String __key = this.id;
        if (todoItemRank__resolvedKey == null || !todoItemRank__resolvedKey.equals(__key)) {
            __throwIfDetached();
            TodoItemRankDao targetDao = daoSession.getTodoItemRankDao();
            TodoItemRank todoItemRankNew = targetDao.load(__key);
            synchronized (this) {
                todoItemRank = todoItemRankNew;
                todoItemRank__resolvedKey = __key;
            }
        }
        return todoItemRank;
    }

    public void setTodoItemRank(TodoItemRank todoItemRank) {
        synchronized (this) {
            this.todoItemRank = todoItemRank;
            // Setting a rank also rewrites this item's id, which changes the key the content
            // relation checks against, so the next getTodoItemContent reloads.
            id = todoItemRank == null ? null : todoItemRank.getId();
            todoItemRank__resolvedKey = id;
        }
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
        // myDao is only set through __setDaoSession with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
