package com.sydato.android;

import java.util.Map;

import org.greenrobot.greendao.b.d;
import org.greenrobot.greendao.c.a_2;
import org.greenrobot.greendao.c_2;

/**
 * Holds one DAO per entity type; every DAO receives this session, so entities read through it can
 * reach the other DAOs.
 */
public class DaoSession extends c_2 {

    private final a_2 messageDaoConfig;
    private final a_2 taskDaoConfig;
    private final a_2 mysTaskDaoConfig;
    private final a_2 alertDaoConfig;
    private final a_2 mysAlertDaoConfig;
    private final a_2 guideMenuStateDaoConfig;
    private final a_2 todoListDaoConfig;
    private final a_2 todoListDetailsDaoConfig;
    private final a_2 todoItemDaoConfig;
    private final a_2 todoItemContentDaoConfig;
    private final a_2 todoItemRankDaoConfig;
    private final a_2 myScheduleItemDaoConfig;
    private final a_2 noteDaoConfig;
    private final a_2 eventConnectionDaoConfig;
    private final a_2 adHocScheduleItemDaoConfig;
    private final a_2 billingPingDaoConfig;
    private final a_2 spaceDaoConfig;
    private final a_2 guideToSpaceRelationDaoConfig;

    private final MessageDao messageDao;
    private final TaskDao taskDao;
    private final MysTaskDao mysTaskDao;
    private final AlertDao alertDao;
    private final MysAlertDao mysAlertDao;
    private final GuideMenuStateDao guideMenuStateDao;
    private final TodoListDao todoListDao;
    private final TodoListDetailsDao todoListDetailsDao;
    private final TodoItemDao todoItemDao;
    private final TodoItemContentDao todoItemContentDao;
    private final TodoItemRankDao todoItemRankDao;
    private final MyScheduleItemDao myScheduleItemDao;
    private final NoteDao noteDao;
    private final EventConnectionDao eventConnectionDao;
    private final AdHocScheduleItemDao adHocScheduleItemDao;
    private final BillingPingDao billingPingDao;
    private final SpaceDao spaceDao;
    private final GuideToSpaceRelationDao guideToSpaceRelationDao;

    public DaoSession(org.greenrobot.greendao.a.a_2 db, d identityScopeType, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // Each config comes from daoConfigMap via a(), and the result, not the shared map entry,
        // is kept and given the identity scope. A missing entry for any DAO class throws
        // NullPointerException here.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).a();
        // Sets the identity scope before the DAO below is built from this config, so the DAO
        // starts with the scope type passed to this session.
        messageDaoConfig.a(identityScopeType);

        taskDaoConfig = daoConfigMap.get(TaskDao.class).a();
        taskDaoConfig.a(identityScopeType);

        mysTaskDaoConfig = daoConfigMap.get(MysTaskDao.class).a();
        mysTaskDaoConfig.a(identityScopeType);

        alertDaoConfig = daoConfigMap.get(AlertDao.class).a();
        alertDaoConfig.a(identityScopeType);

        mysAlertDaoConfig = daoConfigMap.get(MysAlertDao.class).a();
        mysAlertDaoConfig.a(identityScopeType);

        guideMenuStateDaoConfig = daoConfigMap.get(GuideMenuStateDao.class).a();
        guideMenuStateDaoConfig.a(identityScopeType);

        todoListDaoConfig = daoConfigMap.get(TodoListDao.class).a();
        todoListDaoConfig.a(identityScopeType);

        todoListDetailsDaoConfig = daoConfigMap.get(TodoListDetailsDao.class).a();
        todoListDetailsDaoConfig.a(identityScopeType);

        todoItemDaoConfig = daoConfigMap.get(TodoItemDao.class).a();
        todoItemDaoConfig.a(identityScopeType);

        todoItemContentDaoConfig = daoConfigMap.get(TodoItemContentDao.class).a();
        todoItemContentDaoConfig.a(identityScopeType);

        todoItemRankDaoConfig = daoConfigMap.get(TodoItemRankDao.class).a();
        todoItemRankDaoConfig.a(identityScopeType);

        myScheduleItemDaoConfig = daoConfigMap.get(MyScheduleItemDao.class).a();
        myScheduleItemDaoConfig.a(identityScopeType);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).a();
        noteDaoConfig.a(identityScopeType);

        eventConnectionDaoConfig = daoConfigMap.get(EventConnectionDao.class).a();
        eventConnectionDaoConfig.a(identityScopeType);

        adHocScheduleItemDaoConfig = daoConfigMap.get(AdHocScheduleItemDao.class).a();
        adHocScheduleItemDaoConfig.a(identityScopeType);

        billingPingDaoConfig = daoConfigMap.get(BillingPingDao.class).a();
        billingPingDaoConfig.a(identityScopeType);

        spaceDaoConfig = daoConfigMap.get(SpaceDao.class).a();
        spaceDaoConfig.a(identityScopeType);

        guideToSpaceRelationDaoConfig = daoConfigMap.get(GuideToSpaceRelationDao.class).a();
        guideToSpaceRelationDaoConfig.a(identityScopeType);

        // The DAOs are built only after every config has its identity scope set; building one
        // earlier would give it a config not yet set up.
        messageDao = new MessageDao(messageDaoConfig, this);
        taskDao = new TaskDao(taskDaoConfig, this);
        mysTaskDao = new MysTaskDao(mysTaskDaoConfig, this);
        alertDao = new AlertDao(alertDaoConfig, this);
        mysAlertDao = new MysAlertDao(mysAlertDaoConfig, this);
        guideMenuStateDao = new GuideMenuStateDao(guideMenuStateDaoConfig, this);
        todoListDao = new TodoListDao(todoListDaoConfig, this);
        todoListDetailsDao = new TodoListDetailsDao(todoListDetailsDaoConfig, this);
        todoItemDao = new TodoItemDao(todoItemDaoConfig, this);
        todoItemContentDao = new TodoItemContentDao(todoItemContentDaoConfig, this);
        todoItemRankDao = new TodoItemRankDao(todoItemRankDaoConfig, this);
        myScheduleItemDao = new MyScheduleItemDao(myScheduleItemDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        eventConnectionDao = new EventConnectionDao(eventConnectionDaoConfig, this);
        adHocScheduleItemDao = new AdHocScheduleItemDao(adHocScheduleItemDaoConfig, this);
        billingPingDao = new BillingPingDao(billingPingDaoConfig, this);
        spaceDao = new SpaceDao(spaceDaoConfig, this);
        guideToSpaceRelationDao = new GuideToSpaceRelationDao(guideToSpaceRelationDaoConfig, this);

        // Registration maps each entity class to its DAO in the base session; an entity class with
        // no line here has no DAO found for it through the session.
        registerDao(Message.class, messageDao);
        registerDao(Task.class, taskDao);
        registerDao(MysTask.class, mysTaskDao);
        registerDao(Alert.class, alertDao);
        registerDao(MysAlert.class, mysAlertDao);
        registerDao(GuideMenuState.class, guideMenuStateDao);
        registerDao(TodoList.class, todoListDao);
        registerDao(TodoListDetails.class, todoListDetailsDao);
        registerDao(TodoItem.class, todoItemDao);
        registerDao(TodoItemContent.class, todoItemContentDao);
        registerDao(TodoItemRank.class, todoItemRankDao);
        registerDao(MyScheduleItem.class, myScheduleItemDao);
        registerDao(Note.class, noteDao);
        registerDao(EventConnection.class, eventConnectionDao);
        registerDao(AdHocScheduleItem.class, adHocScheduleItemDao);
        registerDao(BillingPing.class, billingPingDao);
        registerDao(Space.class, spaceDao);
        registerDao(GuideToSpaceRelation.class, guideToSpaceRelationDao);
    }
    
    /**
     * Calls c() on every config held by this session. A DAO added to the constructor needs a
     * matching line here too, or its config is never cleared.
     */
    public void clear() {
        messageDaoConfig.c();
        taskDaoConfig.c();
        mysTaskDaoConfig.c();
        alertDaoConfig.c();
        mysAlertDaoConfig.c();
        guideMenuStateDaoConfig.c();
        todoListDaoConfig.c();
        todoListDetailsDaoConfig.c();
        todoItemDaoConfig.c();
        todoItemContentDaoConfig.c();
        todoItemRankDaoConfig.c();
        myScheduleItemDaoConfig.c();
        noteDaoConfig.c();
        eventConnectionDaoConfig.c();
        adHocScheduleItemDaoConfig.c();
        billingPingDaoConfig.c();
        spaceDaoConfig.c();
        guideToSpaceRelationDaoConfig.c();
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public MysTaskDao getMysTaskDao() {
        return mysTaskDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }

    public MysAlertDao getMysAlertDao() {
        return mysAlertDao;
    }

    public GuideMenuStateDao getGuideMenuStateDao() {
        return guideMenuStateDao;
    }

    public TodoListDao getTodoListDao() {
        return todoListDao;
    }

    public TodoListDetailsDao getTodoListDetailsDao() {
        return todoListDetailsDao;
    }

    public TodoItemDao getTodoItemDao() {
        return todoItemDao;
    }

    public TodoItemContentDao getTodoItemContentDao() {
        return todoItemContentDao;
    }

    public TodoItemRankDao getTodoItemRankDao() {
        return todoItemRankDao;
    }

    public MyScheduleItemDao getMyScheduleItemDao() {
        return myScheduleItemDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public EventConnectionDao getEventConnectionDao() {
        return eventConnectionDao;
    }

    public AdHocScheduleItemDao getAdHocScheduleItemDao() {
        return adHocScheduleItemDao;
    }

    public BillingPingDao getBillingPingDao() {
        return billingPingDao;
    }

    public SpaceDao getSpaceDao() {
        return spaceDao;
    }

    public GuideToSpaceRelationDao getGuideToSpaceRelationDao() {
        return guideToSpaceRelationDao;
    }

}
