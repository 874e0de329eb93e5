/*
 * Assembles sync edges that pair a local database node with a remote API node for each synced
 * type. A lazily created shared instance holds one greenDAO session, one SharedPreferences file
 * and three node builders. Each build method gets one node from each side's builder and passes the
 * pair to build, which wraps them in a download channel and an upload channel, each with its own
 * persisted timestamp. All remote nodes share the single Gson instance and its type adapters.
 */
package com.sydato.android.controller.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.AdHocScheduleItemDao;
import com.sydato.android.DaoMaster;
import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDetails;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.controller.sync.local.GreenDaoNodeBuilder;
import com.sydato.android.controller.sync.local.TodoItemResource;
import com.sydato.android.controller.sync.local.TodoListResource;
import com.sydato.android.controller.sync.local.TodoListResourceLocalNodeBuilder;
import com.sydato.android.controller.sync.remote.SyncApiNodeBuilder;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.core.sync.Channel;
import com.sydato.android.core.sync.Edge;
import com.sydato.android.core.sync.Node;
import com.sydato.android.core.sync.SharedPreferencesTimestampStorage;
import com.sydato.android.network.AdHocScheduleItemSyncApi;
import com.sydato.android.network.MyScheduleItemSyncApi;
import com.sydato.android.network.TodoListResourceSyncApi;
import com.sydato.android.parsing.AdHocScheduleItemSerializer;
import com.sydato.android.parsing.MyScheduleItemSerializer;
import com.sydato.android.parsing.TodoItemContentSerializer;
import com.sydato.android.parsing.TodoItemRankSerializer;
import com.sydato.android.parsing.TodoItemResourceSerializer;
import com.sydato.android.parsing.TodoItemSerializer;
import com.sydato.android.parsing.TodoListDetailsSerializer;
import com.sydato.android.parsing.TodoListResourceSerializer;
import com.sydato.android.parsing.TodoListSerializer;
import com.sydato.android.persistence.GuidebookDatabase;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import support_retrofit.client.Client;
import support_retrofit.client.OkClient;

public class Edges {

    /**
     * The timestamp storages and the node builders that receive the preferences all use this one
     * file.
     */
    public static final String PREFERENCE_FILE = "edge_preference";
    /**
     * Serializers are registered per concrete class, so any type without an entry here falls back
     * to Gson's reflection-based mapping.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(TodoListResource.class, new TodoListResourceSerializer())
            .registerTypeAdapter(TodoList.class, new TodoListSerializer())
            .registerTypeAdapter(TodoListDetails.class, new TodoListDetailsSerializer())
            .registerTypeAdapter(TodoItemResource.class, new TodoItemResourceSerializer())
            .registerTypeAdapter(TodoItem.class, new TodoItemSerializer())
            .registerTypeAdapter(TodoItemContent.class, new TodoItemContentSerializer())
            .registerTypeAdapter(TodoItemRank.class, new TodoItemRankSerializer())
            .registerTypeAdapter(MyScheduleItem.class, new MyScheduleItemSerializer())
            .registerTypeAdapter(AdHocScheduleItem.class, new AdHocScheduleItemSerializer())
            .create();

    private static Edges edges;

    /**
     * Only the first call builds the instance, reading the API host, opening the database and
     * creating the HTTP client; a host changed in Settings later is not picked up by this
     * instance.
     */
    public static Edges get(Context context) {
        if (edges == null) {
            String server = Settings.getAPIHost(context);

            OkHttpClient httpClient = new OkHttpClient();
            Client client = new OkClient(httpClient);

            // Opened through GuidebookDatabase, the same database the version managers query.
            SQLiteDatabase db = new GuidebookDatabase(context).getDatabase();
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

            MessageManager messageManager = new BroadcastMessageManager(context);

            edges = new Edges(context, server, client, db, sharedPreferences, messageManager);
        }

        return edges;
    }

    private final DaoSession session;
    private final SharedPreferences sharedPreferences;
    private final SyncApiNodeBuilder apiNodeBuilder;
    private final TodoListResourceLocalNodeBuilder todoListResourceEdgeBuilder;
    private final GreenDaoNodeBuilder greenDaoNodeBuilder;

    /**
     * The constructor is public, so the client, database, preferences and message manager can be
     * supplied directly instead of through get.
     */
    public Edges(
        Context context,
        String server,
        Client client,
        SQLiteDatabase db,
        SharedPreferences sharedPreferences,
        MessageManager messageManager
    ) {
        DaoMaster master = new DaoMaster(db);
        // The session is created with greenDAO's IdentityScopeType.None identity scope setting, as passed here.
        session = master.newSession(IdentityScopeType.None);

        this.sharedPreferences = sharedPreferences;

        todoListResourceEdgeBuilder = new TodoListResourceLocalNodeBuilder()
                .setSharedPreferences(sharedPreferences)
                .setDb(db)
                .setMessageManager(messageManager);

        apiNodeBuilder = new SyncApiNodeBuilder()
            .setClient(client)
            .setGson(GSON)
            .setSharedPreferences(sharedPreferences)
            .setServer(server)
            .setContext(context);

        // The greenDAO builder receives DAOs from the shared session at build time, so all
        // greenDAO-backed nodes share one session.
        greenDaoNodeBuilder = new GreenDaoNodeBuilder()
            .setMessageManager(messageManager);
    }

    /**
     * The name keys both timestamps. For example, MY_SCHEDULE_ITEM stores under
     * "down:MY_SCHEDULE_ITEM" and "up:MY_SCHEDULE_ITEM", so two edges built with the same name
     * would share those timestamps.
     */
    public <T> Edge<List<T>> build(
        Node<List<T>> left,
        Node<List<T>> right,
        String name
    ) {
        // These timestamp storages persist in SharedPreferences
        SharedPreferencesTimestampStorage downStorage =
            new SharedPreferencesTimestampStorage("down:" + name, sharedPreferences);

        SharedPreferencesTimestampStorage upStorage =
            new SharedPreferencesTimestampStorage("up:" + name, sharedPreferences);

        // The down channel takes right before left and the up channel the reverse, and the down
        // channel is passed to Edge first.
        Channel down = new Channel<>(right, left, downStorage);
        Channel up = new Channel<>(left, right, upStorage);

        return new Edge<>(down, up);
    }

    public Edge<List<MyScheduleItem>> buildMyScheduleItemEdge() {
        // Left is the greenDAO node over the session's MyScheduleItem DAO, given its Received
        // column and the type constant. Right is the API node for that class and interface, and
        // the same constant names the edge.
        return build(
            greenDaoNodeBuilder.build(session.getMyScheduleItemDao(), MyScheduleItemDao.Properties.Received, Constants.MY_SCHEDULE_ITEM),
            apiNodeBuilder.build(MyScheduleItem.class, MyScheduleItemSyncApi.class),
            Constants.MY_SCHEDULE_ITEM
        );
    }

    public Edge<List<AdHocScheduleItem>> buildAdHocScheduleItemEdge() {
        return build(
            greenDaoNodeBuilder.build(session.getAdHocScheduleItemDao(), AdHocScheduleItemDao.Properties.Received, Constants.AD_HOC_SCHEDULE_ITEM),
            apiNodeBuilder.build(AdHocScheduleItem.class, AdHocScheduleItemSyncApi.class),
            Constants.AD_HOC_SCHEDULE_ITEM
        );
    }

    public Edge<List<TodoListResource>> buildTodoListResourceEdge() {
        return build(
            todoListResourceEdgeBuilder.build(),
            apiNodeBuilder.build(TodoListResource.class, TodoListResourceSyncApi.class),
            Constants.TODO_LIST_RESOURCE
        );
    }
}
