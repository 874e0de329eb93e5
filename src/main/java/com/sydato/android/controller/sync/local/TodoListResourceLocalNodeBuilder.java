package com.sydato.android.controller.sync.local;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.DaoMaster;
import com.sydato.android.DaoSession;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemContentDao;
import com.sydato.android.TodoItemDao;
import com.sydato.android.TodoItemRank;
import com.sydato.android.TodoItemRankDao;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDao;
import com.sydato.android.TodoListDetails;
import com.sydato.android.TodoListDetailsDao;
import com.sydato.android.controller.sync.local.map.MapDataStore;
import com.sydato.android.controller.sync.local.map.TodoItemContentDistiller;
import com.sydato.android.controller.sync.local.map.TodoItemDistiller;
import com.sydato.android.controller.sync.local.map.TodoItemRankDistiller;
import com.sydato.android.controller.sync.local.map.TodoItemResourceDistiller;
import com.sydato.android.controller.sync.local.map.TodoListDetailsDistiller;
import com.sydato.android.controller.sync.local.map.TodoListDistiller;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.core.sync.DataStore;
import com.sydato.android.core.sync.Node;
import com.sydato.android.core.sync.UpdateGenerator;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class TodoListResourceLocalNodeBuilder {

    private SQLiteDatabase db;
    private MessageManager messageManager;
    private SharedPreferences sharedPreferences;

    /**
     * These builders are static, so every instance of this class shares them. Each build sets the
     * dao, key and message manager on each builder before calling build, so no value from an
     * earlier call is carried over.
     */
    private static final GreenDaoDataStoreBuilder<TodoList, String> LIST_DATA_STORE_BUILDER = new GreenDaoDataStoreBuilder<>();
    private static final GreenDaoDataStoreBuilder<TodoListDetails, String> DETAILS_DATA_STORE_BUILDER = new GreenDaoDataStoreBuilder<>();
    private static final GreenDaoDataStoreBuilder<TodoItem, String> ITEM_DATA_STORE_BUILDER = new GreenDaoDataStoreBuilder<>();
    private static final GreenDaoDataStoreBuilder<TodoItemContent, String> ITEM_CONTENT_DATA_STORE_BUILDER = new GreenDaoDataStoreBuilder<>();
    private static final GreenDaoDataStoreBuilder<TodoItemRank, String> ITEM_RANK_DATA_STORE_BUILDER = new GreenDaoDataStoreBuilder<>();

    public TodoListResourceLocalNodeBuilder setDb(SQLiteDatabase db) {
        this.db = db;
        return this;
    }

    public TodoListResourceLocalNodeBuilder setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        return this;
    }

    public TodoListResourceLocalNodeBuilder setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
        return this;
    }

    /**
     * Throws IllegalStateException when the database, message manager or shared preferences is
     * missing, checked in that order. The setters may be called in any order before this.
     */
    public Node<List<TodoListResource>> build() {
        if (db == null) {
            throw new IllegalStateException("Missing database.");
        }
        if (messageManager == null) {
            throw new IllegalStateException("Missing message manager");
        }
        if (sharedPreferences == null) {
            throw new IllegalStateException("Missing shared preferences.");
        }

        // With no identity scope the session caches no entities, so every load or query creates
        // new objects. In-memory changes, such as those GuidItemMatcher makes, are therefore not
        // shared with other reads.
        DaoSession daoSession = new DaoMaster(db).newSession(IdentityScopeType.None);
        TodoListDao todoListDao = daoSession.getTodoListDao();
        TodoListDetailsDao todoListDetailsDao = daoSession.getTodoListDetailsDao();
        TodoItemDao todoItemDao = daoSession.getTodoItemDao();
        TodoItemContentDao todoItemContentDao = daoSession.getTodoItemContentDao();
        TodoItemRankDao todoItemRankDao = daoSession.getTodoItemRankDao();

        // The key given here is the message GreenDaoStorage sends after writing this table, so
        // listeners can tell which of ITEM, CONTENT, RANK, LIST and DETAILS changed.
        DataStore<List<TodoItem>> itemStore = ITEM_DATA_STORE_BUILDER
                .setDao(todoItemDao)
                .setKey("ITEM")
                .setMessageManager(messageManager)
                .build();

        DataStore<List<TodoItemContent>> itemContentStore = ITEM_CONTENT_DATA_STORE_BUILDER
                .setDao(todoItemContentDao)
                .setKey("CONTENT")
                .setMessageManager(messageManager)
                .build();

        DataStore<List<TodoItemRank>> itemRankStore = ITEM_RANK_DATA_STORE_BUILDER
                .setDao(todoItemRankDao)
                .setKey("RANK")
                .setMessageManager(messageManager)
                .build();

        DataStore<List<TodoList>> listStore = LIST_DATA_STORE_BUILDER
                .setDao(todoListDao)
                .setKey("LIST")
                .setMessageManager(messageManager)
                .build();

        DataStore<List<TodoListDetails>> detailsStore = DETAILS_DATA_STORE_BUILDER
                .setDao(todoListDetailsDao)
                .setKey("DETAILS")
                .setMessageManager(messageManager)
                .build();

        // The item-level map combines the item, content and rank stores, each with the distiller
        // for its type.
        MapDataStore itemMapDataStore = new MapDataStore<>();
        itemMapDataStore.put(itemStore, new TodoItemDistiller());
        itemMapDataStore.put(itemContentStore, new TodoItemContentDistiller());
        itemMapDataStore.put(itemRankStore, new TodoItemRankDistiller());

        MapDataStore listMapDataStore = new MapDataStore<>();
        listMapDataStore.put(listStore, new TodoListDistiller());
        listMapDataStore.put(detailsStore, new TodoListDetailsDistiller());
        listMapDataStore.put(itemMapDataStore, new TodoItemResourceDistiller());

        // Only the list and item DAOs are given; details, content and rank reach the update
        // through the entities' own getters.
        UpdateGenerator<List<TodoListResource>> updateGenerator = new TodoListResourceUpdateGenerator(
                todoListDao,
                todoItemDao);

        return new Node<>(listMapDataStore, updateGenerator);
    }
}
