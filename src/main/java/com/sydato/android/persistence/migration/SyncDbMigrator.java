package com.sydato.android.persistence.migration;

import android.content.Context;

import com.sydato.android.Alert;
import com.sydato.android.AlertDao;
import com.sydato.android.DaoMaster;
import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.Task;
import com.sydato.android.TaskDao;
import com.sydato.android.TodoItemContentDao;
import com.sydato.android.TodoItemDao;
import com.sydato.android.TodoItemRankDao;
import com.sydato.android.TodoListDao;
import com.sydato.android.TodoListDetailsDao;
import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.ScheduleUtil;
import com.sydato.android.util.TodoUtil;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class SyncDbMigrator {

    /**
     * Used for the table checks and drops; the DAO session is built on the same database, so
     * inserts and drops hit one file.
     */
    private final Database database;
    private final DaoSession daoSession;
    private final GuideSetProvider guideSetProvider;
    private final TimestampProvider timestampProvider;
    private final GUIDGenerator guidGenerator;
    private final Context context;
    private final GuideEventProvider guideEventProvider;


    public SyncDbMigrator(Context context, Database database, GuideSetProvider guideSetProvider, TimestampProvider timestampProvider, GUIDGenerator guidGenerator, GuideEventProvider guideEventProvider) {
        this.context = context;
        this.database = database;
        this.daoSession = new DaoMaster(database).newSession();
        this.guideSetProvider = guideSetProvider;
        this.timestampProvider = timestampProvider;
        this.guidGenerator = guidGenerator;
        this.guideEventProvider = guideEventProvider;
    }

    /**
     * Tasks are handled before alerts, and sync runs every time, even when neither legacy table
     * exists.
     */
    public void migrateToSyncDb() {
        if(Utils.tableExists(database, "tasks")) {
            migrateTaskTable();
        }
        if(Utils.tableExists(database, "myalerts")) {
            migrateAlertTable();
        }
        sync();
    }

    private void migrateTaskTable() {
        TaskDao taskDao = daoSession.getTaskDao();
        TodoListDao todoListDao = daoSession.getTodoListDao();
        TodoListDetailsDao todoListDetailsDao = daoSession.getTodoListDetailsDao();
        TodoItemDao todoItemDao = daoSession.getTodoItemDao();
        TodoItemContentDao todoItemContentDao = daoSession.getTodoItemContentDao();
        TodoItemRankDao todoItemRankDao = daoSession.getTodoItemRankDao();

        try {
            List<Task> taskList = taskDao.loadAll();
            // The rank counts across all tasks of all guides in load order: the first task gets 0,
            // the second 1, and so on.
            int rank = 0;
            for(Task task:taskList) {
                // The guide is looked up again for every task; unlike the alert loop, nothing is
                // cached.
                GuideGuideProvider guideProvider = new GuideGuideProvider(guideSetProvider.get(task.getProductIdentifier()));
                //TODO get the received timestamp
                TaskMigration taskMigration = new TaskMigration(task, guideProvider, timestampProvider, guidGenerator, rank++, 1L);
                // Tasks from the same guide share a list id, so insertOrReplace rewrites the list
                // and details rows instead of duplicating them.
                todoListDao.insertOrReplace(taskMigration.toTodoList());
                todoListDetailsDao.insertOrReplace(taskMigration.toTodoListDetails());
                todoItemDao.insertOrReplace(taskMigration.toTodoItem());
                todoItemContentDao.insertOrReplace(taskMigration.toTodoItemContent());
                todoItemRankDao.insertOrReplace(taskMigration.toTodoItemRank());
            }

            // Reached only if every task was written; the true flag makes the drop IF EXISTS.
            TaskDao.dropTable(database, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void migrateAlertTable() {
        AlertDao alertDao = daoSession.getAlertDao();
        GuideProvider guideProvider = null;
        MyScheduleItemDao myScheduleItemDao = daoSession.getMyScheduleItemDao();
        GuideEvent guideEvent;

        try {
            List<Alert> alertList = alertDao.loadAll();
            // Null forces a lookup for the first alert.
            String lastProductId = null;
            for(Alert alert:alertList) {
                // The provider is cached per run of equal product identifiers. If a guide is
                // missing, lastProductId is cleared, so the lookup is repeated for each of its
                // alerts.
                if(!alert.getProductIdentifier().equals(lastProductId)) {
                    guideProvider = new GuideGuideProvider(guideSetProvider.get(alert.getProductIdentifier()));
                    if(!guideProvider.exists()) {
                        lastProductId = null;
                        continue;
                    }
                    lastProductId = alert.getProductIdentifier();
                }

                // The event id string is parsed as a long; a non-numeric value throws
                // NumberFormatException, which the outer catch turns into an aborted alert
                // migration with the table kept.
                guideEvent = guideEventProvider.getGuideEvent(guideProvider, Long.valueOf(alert.getEventIdString()));
                // Alerts whose event is gone are skipped: no schedule item is written and their
                // old alarm is not cancelled.
                if(guideEvent == null) continue;

                //TODO Get the received timestamp
                MyScheduleItemCreator scheduleItemCreator = new MyScheduleItemCreator(alert.getAlertTime().intValue(), guideEvent, guideProvider, timestampProvider, 1L);
                MyScheduleItem myScheduleItem = scheduleItemCreator.toMyScheduleItem();
                myScheduleItemDao.insertOrReplace(myScheduleItem);

                // The old alarm is cancelled for every migrated alert; a new one is set only while
                // the reminder time is still ahead.
                ScheduleUtil.cancelOldEventAlertAlarm(context, alert);
                if(ScheduleUtil.isReminderInFuture(guideEvent, guideProvider.getDateTimeZone(), myScheduleItem.getPrior())) {
                    //TODO Do we want to use the old alert id?
                    ScheduleUtil.createEventAlertAlarm(context, alert, guideProvider.getDateTimeZone().toTimeZone(), guideProvider.getGuideId(), false);
                }
            }
            AlertDao.dropTable(database, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sync() {
        TodoUtil.syncUp(context);
        ScheduleUtil.syncUp(context);
    }
}
