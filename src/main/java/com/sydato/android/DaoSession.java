/*
 * Builds one greenDAO session over a database, holding a configured DAO for each of eighteen
 * entity types. The constructor works in three fixed passes: it prepares every config with the
 * chosen identity scope, builds each DAO on its config and on this session, then registers each
 * DAO under its entity class. The getters return these same DAO instances for the life of the
 * session. Entities reach their DAO through these getters when attached, and clear() resets the
 * identity-scope state held in the configs.
 */
package com.sydato.android;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;

/**
 * Any new entity type must be wired in four places that are kept in step by hand: a config field,
 * a DAO field, the three constructor passes and clear(), plus a getter if callers need the DAO.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config belongs to this session alone, because the constructor keeps a clone. The
     * same-named DAO is built on it, and clear() resets its identity scope.
     */
    private final DaoConfig messageDaoConfig;
    private final DaoConfig taskDaoConfig;
    private final DaoConfig mysTaskDaoConfig;
    private final DaoConfig alertDaoConfig;
    private final DaoConfig mysAlertDaoConfig;
    private final DaoConfig guideMenuStateDaoConfig;
    private final DaoConfig todoListDaoConfig;
    private final DaoConfig todoListDetailsDaoConfig;
    private final DaoConfig todoItemDaoConfig;
    private final DaoConfig todoItemContentDaoConfig;
    private final DaoConfig todoItemRankDaoConfig;
    private final DaoConfig myScheduleItemDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig eventConnectionDaoConfig;
    private final DaoConfig adHocScheduleItemDaoConfig;
    private final DaoConfig billingPingDaoConfig;
    private final DaoConfig spaceDaoConfig;
    private final DaoConfig guideToSpaceRelationDaoConfig;

    /**
     * Each DAO is created once in the constructor and, being final, is never replaced. Every call
     * to its getter returns the same object.
     */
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

    /**
     * daoConfigMap must hold an entry keyed by each of the eighteen DAO classes used below. The
     * same identityScopeType is applied to all of them, so one session cannot mix scope types.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType identityScopeType, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Passing db to the base session comes first, as Java requires, before any config or DAO
        // is prepared.
        super(db);

        // Each config comes from daoConfigMap via clone(), and the result, not the shared map entry,
        // is kept and given the identity scope. A missing entry for any DAO class throws
        // NullPointerException here.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(identityScopeType);

        taskDaoConfig = daoConfigMap.get(TaskDao.class).clone();
        taskDaoConfig.initIdentityScope(identityScopeType);

        mysTaskDaoConfig = daoConfigMap.get(MysTaskDao.class).clone();
        mysTaskDaoConfig.initIdentityScope(identityScopeType);

        alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        alertDaoConfig.initIdentityScope(identityScopeType);

        mysAlertDaoConfig = daoConfigMap.get(MysAlertDao.class).clone();
        mysAlertDaoConfig.initIdentityScope(identityScopeType);

        guideMenuStateDaoConfig = daoConfigMap.get(GuideMenuStateDao.class).clone();
        guideMenuStateDaoConfig.initIdentityScope(identityScopeType);

        todoListDaoConfig = daoConfigMap.get(TodoListDao.class).clone();
        todoListDaoConfig.initIdentityScope(identityScopeType);

        todoListDetailsDaoConfig = daoConfigMap.get(TodoListDetailsDao.class).clone();
        todoListDetailsDaoConfig.initIdentityScope(identityScopeType);

        todoItemDaoConfig = daoConfigMap.get(TodoItemDao.class).clone();
        todoItemDaoConfig.initIdentityScope(identityScopeType);

        todoItemContentDaoConfig = daoConfigMap.get(TodoItemContentDao.class).clone();
        todoItemContentDaoConfig.initIdentityScope(identityScopeType);

        todoItemRankDaoConfig = daoConfigMap.get(TodoItemRankDao.class).clone();
        todoItemRankDaoConfig.initIdentityScope(identityScopeType);

        myScheduleItemDaoConfig = daoConfigMap.get(MyScheduleItemDao.class).clone();
        myScheduleItemDaoConfig.initIdentityScope(identityScopeType);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(identityScopeType);

        eventConnectionDaoConfig = daoConfigMap.get(EventConnectionDao.class).clone();
        eventConnectionDaoConfig.initIdentityScope(identityScopeType);

        adHocScheduleItemDaoConfig = daoConfigMap.get(AdHocScheduleItemDao.class).clone();
        adHocScheduleItemDaoConfig.initIdentityScope(identityScopeType);

        billingPingDaoConfig = daoConfigMap.get(BillingPingDao.class).clone();
        billingPingDaoConfig.initIdentityScope(identityScopeType);

        spaceDaoConfig = daoConfigMap.get(SpaceDao.class).clone();
        spaceDaoConfig.initIdentityScope(identityScopeType);

        guideToSpaceRelationDaoConfig = daoConfigMap.get(GuideToSpaceRelationDao.class).clone();
        guideToSpaceRelationDaoConfig.initIdentityScope(identityScopeType);

        // The DAOs are built only after every config has run initIdentityScope, so each DAO starts
        // with its scope already set. Passing this gives each DAO its session; the DAO
        // constructors shown only store the reference, and attachEntity later hands it to
        // entities.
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

        // registerDao keys each DAO by its entity class in the base session, so the session's
        // entity-based calls can find the right DAO from an object's class. A DAO left out here
        // still works through its own getter, but not through those session calls.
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
     * Calls clearIdentityScope() on every config held by this session. A DAO added to the constructor needs a
     * matching line here too, or its config is never cleared.
     */
    public void clear() {
        messageDaoConfig.clearIdentityScope();
        taskDaoConfig.clearIdentityScope();
        mysTaskDaoConfig.clearIdentityScope();
        alertDaoConfig.clearIdentityScope();
        mysAlertDaoConfig.clearIdentityScope();
        guideMenuStateDaoConfig.clearIdentityScope();
        todoListDaoConfig.clearIdentityScope();
        todoListDetailsDaoConfig.clearIdentityScope();
        todoItemDaoConfig.clearIdentityScope();
        todoItemContentDaoConfig.clearIdentityScope();
        todoItemRankDaoConfig.clearIdentityScope();
        myScheduleItemDaoConfig.clearIdentityScope();
        noteDaoConfig.clearIdentityScope();
        eventConnectionDaoConfig.clearIdentityScope();
        adHocScheduleItemDaoConfig.clearIdentityScope();
        billingPingDaoConfig.clearIdentityScope();
        spaceDaoConfig.clearIdentityScope();
        guideToSpaceRelationDaoConfig.clearIdentityScope();
    }

    /**
     * The getters hand out the instances built in the constructor; entities call them from
     * __setDaoSession to find their own DAO.
     */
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

    /**
     * GuideMenuState.__setDaoSession calls this to set its myDao, which its delete, update and
     * refresh methods depend on.
     */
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

    /**
     * GuideToSpaceRelation.__setDaoSession uses this to set myDao; if the session is null, it
     * stays null and the entity's delete, update and refresh throw DaoException.
     */
    public GuideToSpaceRelationDao getGuideToSpaceRelationDao() {
        return guideToSpaceRelationDao;
    }

}
