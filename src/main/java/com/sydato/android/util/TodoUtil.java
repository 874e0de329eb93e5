/*
 * Builds and matches guide point-of-interest deep links and manages the local to-do database. It
 * reads the highest item rank in a list and can wipe all five to-do tables. It also creates a
 * to-do list for any loaded guide that lacks one, stamping it with the current time and the next
 * sync version. Sync up or down runs only for a logged-in user through the shared async sync
 * object. createTodoListIfNull can follow creation with an upload so the server learns of the new
 * lists.
 */
package com.sydato.android.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContentDao;
import com.sydato.android.TodoItemDao;
import com.sydato.android.TodoItemRankDao;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDao;
import com.sydato.android.TodoListDetails;
import com.sydato.android.TodoListDetailsDao;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.controller.sync.TodoListResourceAsyncEdge;
import com.sydato.android.controller.sync.TodoVersionManager;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.persistence.guides.GuideSet;

import java.net.URLEncoder;

public class TodoUtil {

    public static final String TAG = "TodoUtil";

    /**
     * Narrows the guide id to int and goes through the int overload, which turns both ids into
     * strings.
     */
    public static String getPoiUrl(long guideId, long poiId) {
        return getPoiUrl((int) guideId, poiId);
    }

    public static String getPoiUrl(int guideId, long poiId) {
        return getPoiUrl(String.valueOf(guideId), String.valueOf(poiId));
    }

    public static String getPoiUrl(String guideId, String poiId) {
        return String.format("guidebook://guide/%s/poi/?id=%s", URLEncoder.encode(guideId), URLEncoder.encode(poiId));
    }

    /**
     * Returns false when any argument is empty. Otherwise it needs the URL to contain the guide's
     * path prefix and its "id" query parameter to equal the expected poi id exactly.
     */
    public static boolean matchPoiUrl(String url, String expectedGuideId, String expectedPoiId) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(expectedGuideId) || TextUtils.isEmpty(expectedPoiId)) {
            return false;
        }

        String expectedGuideUrl = String.format("guidebook://guide/%s/poi/", URLEncoder.encode(expectedGuideId));

        // The prefix check is a substring test, so characters before or after the prefix do not
        // cause a mismatch; only the id parameter is compared exactly.
        return url.contains(expectedGuideUrl) && expectedPoiId.equals(getValueFromUrl(url, "id"));
    }

    public static String getValueFromUrl(String url, String key) {
        Uri uri = Uri.parse(url);
        // Uses Android's Uri parsing, which decodes the parameter value; a key that is absent
        // gives null.
        return uri.getQueryParameter(key);
    }

    /**
     * Scans only active items and keeps the largest rank, starting from 0. The result is 0 for an
     * empty list, a list with no ranks, or one whose ranks are all 0 or below.
     */
    public static int getMaxRank(TodoList todoList) {
        int maxRank = 0;
        for (TodoItem item : todoList.getActiveTodoItemList()) {
            try {
                int rank = item.getTodoItemRank().getRank();
                if (rank > maxRank) {
                    maxRank = rank;
                }
            } catch (NullPointerException e) {
                // ignore items with no rank
            }
        }
        return maxRank;
    }

    /**
     * Clears all local todo data.
     */
    public static void clearTodoDb(Context context) {
        // Opens a new database session and deletes every row from the lists, list details, items,
        // item content and item ranks tables, for all guides.
        GuidebookDatabase db = new GuidebookDatabase(context);
        DaoSession daoSession = db.newAppSession();
        TodoListDao todoListDao = daoSession.getTodoListDao();
        todoListDao.deleteAll();

        TodoListDetailsDao todoListDetailsDao = daoSession.getTodoListDetailsDao();
        todoListDetailsDao.deleteAll();

        TodoItemDao todoItemDao = daoSession.getTodoItemDao();
        todoItemDao.deleteAll();

        TodoItemContentDao todoItemContentDao = daoSession.getTodoItemContentDao();
        todoItemContentDao.deleteAll();

        TodoItemRankDao todoItemRankDao = daoSession.getTodoItemRankDao();
        todoItemRankDao.deleteAll();
    }

    public static long getNextVersion(Context context) {
        return new TodoVersionManager().getNextVersion(context);
    }

    public static void syncUp(Context context) {
        if (SessionState.getInstance(context).isUserLoggedIn()) {
            // Skipped while logged out. The application context is passed so the shared sync
            // instance does not hold an activity.
            TodoListResourceAsyncEdge.getInstance(context.getApplicationContext()).syncUp();
        }
    }

    public static void syncDown(Context context) {
        if (SessionState.getInstance(context).isUserLoggedIn()) {
            TodoListResourceAsyncEdge.getInstance(context.getApplicationContext()).syncDown();
        }
    }

    /**
     * Looks up a to-do list for each guide in GuideSet by the guide id as a string and creates
     * only the missing ones, so lists that already exist are left untouched. When forceSync is
     * true, syncUp runs afterwards, even if nothing was created.
     */
    public static void createTodoListIfNull(Context context, boolean forceSync) {
        GuidebookDatabase db = new GuidebookDatabase(context);
        DaoSession daoSession = db.newAppSession();
        TodoListDao todoListDao = daoSession.getTodoListDao();

        for (Guide guide : GuideSet.get()) {
            // Do we have the to-do list for this guide?
            String guideId = String.valueOf(guide.getGuideId());
            TodoList todoList = todoListDao.load(guideId);
            boolean missingTodoList = todoList == null;

            // create the missing list
            if (missingTodoList) {
                String guideName = guide.getName();
                createTodoList(context, daoSession, guide.getGuideId(), guideName);
            }
        }

        if (forceSync) {
            TodoUtil.syncUp(context);
        }
    }

    /**
     * List and details share the guide id as their key and get the same edited timestamp and
     * received version. The details row is inserted before the list that refers to it.
     */
    private static TodoList createTodoList(Context context, DaoSession daoSession, int guideId, String guideName) {

        SystemTimestampProvider timestampProvider = new SystemTimestampProvider();
        long timestamp = timestampProvider.getTimestamp();
        // Taken once and shared by both rows, so details and list are stamped with the same sync
        // version.
        long version = TodoUtil.getNextVersion(context);

        // create the todo list details
        TodoListDetails todoListDetails = new TodoListDetails();
        todoListDetails.setId(String.valueOf(guideId));
        todoListDetails.setTitle(guideName);
        todoListDetails.setEdited(timestamp);
        todoListDetails.setReceived(version);
        daoSession.getTodoListDetailsDao().insert(todoListDetails);

        // create the todo list
        TodoList todoList = new TodoList();
        todoList.setId(String.valueOf(guideId));
        todoList.setHidden(false);
        todoList.setEdited(timestamp);
        todoList.setReceived(version);
        todoList.setTodoListDetails(todoListDetails);
        daoSession.getTodoListDao().insert(todoList);
        return todoList;
    }
}
