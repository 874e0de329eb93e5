/*
 * Reads and stores menu navigation for one guide. Menu items and options come from the guide's
 * greenDAO session, while the current folder and selected item live in one GuideMenuState row per
 * guide in the app session. The state getters create that row lazily through getCurrentMenuState
 * and seed it with the home item, so even reading the current folder or item can insert into the
 * database. The home item is the first "Menu item Cards" item, else the item named by the
 * "home_screen_menuitem" option, else a "General Info" item. Id 0 is reserved: for a mobile admin
 * it means a synthetic AdminMenuItem, which is also prepended to root listings.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.sydato.android.DaoSession;
import com.sydato.android.GuideMenuState;
import com.sydato.android.GuideMenuStateDao;
import com.sydato.android.admin.util.AdminMenuItem;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.controller.urilauncher.FragmentResolver;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideMenuItemDao;
import com.sydato.android.guide.GuideOption;
import com.sydato.android.guide.GuideOptionDao;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.IntentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;

/**
 * Each instance is bound to one guide id fixed at construction, and the guide-scoped queries reuse
 * the conditions built in the constructor.
 */
public class MenuItemsPersistence {

    /**
     * Purpose constants hold values matched against the Purpose column and differ from their
     * names, for example PURPOSE_MESSAGES is "Chat" while PURPOSE_NOTIFICATIONS is "Messages".
     */
    public static String PURPOSE_SCHEDULE = "Schedule";

    public static String PURPOSE_MY_SCHEDULE = "My Schedule";

    public static String PURPOSE_MESSAGES = "Chat";

    public static String PURPOSE_GENERAL_INFO = "General Info";

    public static String PURPOSE_NOTIFICATIONS = "Messages";

    public static String PURPOSE_CUSTOM_LIST = "Custom List";

    public static String PURPOSE_CUSTOM_LIST_ITEM = "POI";

    public static String PURPOSE_FOLDER = "Folder";

    public static String PURPOSE_GB_URL = "GB URL";

    public static String PURPOSE_FORM = "Form";

    public static String PURPOSE_MAP = "Maps";

    public static String PURPOSE_TODO_LIST = "Todo";

    public static String PURPOSE_ATTENDEES = "Attendees";

    public static String PURPOSE_NOTES = "Notes";

    public static String PURPOSE_MENU_ITEM_CARDS = "Menu item Cards";

    public static String PURPOSE_HOME = "Guide feed";

    public static String PURPOSE_PHOTO_ALBUM = "Photos";

    public static String PURPOSE_SCHEDULE_TRACK = "Schedule Track";

    public static String PURPOSE_TOUR = "Tour";

    public static String PURPOSE_TWITTER = "Twitter";

    public static String PURPOSE_GOOGLE_MAPS = "Google Maps";

    public static String PURPOSE_FACEBOOK = "Facebook";

    public static String PURPOSE_RSS = "RSS";

    public static String PURPOSE_TICKETING = "Ticketing";

    public static String PURPOSE_YOUTUBE = "Youtube";

    /**
     * These prebuilt conditions filter by the General Info purpose and by this guide's id for
     * items and state rows, and queries below combine them.
     */
    private final WhereCondition menuItemGeneralInfo = GuideMenuItemDao.Properties.Purpose.eq(PURPOSE_GENERAL_INFO);
    private final WhereCondition menuItemForCurrentGuide;
    private final WhereCondition menuStateForCurrentGuide;

    private final long guideId;

    private final GuideMenuStateDao menuStateDao;
    private final GuideMenuItemDao menuItemDao;
    private final GuideOptionDao guideOptionDao;

    /**
     * Menu state is read from the app session and items and options from the guide session, which
     * are passed in separately.
     */
    public MenuItemsPersistence(DaoSession appSession, com.sydato.android.guide.DaoSession guideSession, long guideId) {
        menuStateDao = appSession.getGuideMenuStateDao();
        menuItemDao = guideSession.getGuideMenuItemDao();
        guideOptionDao = guideSession.getGuideOptionDao();

        this.guideId = guideId;
        this.menuItemForCurrentGuide = GuideMenuItemDao.Properties.GuideId.eq(guideId);
        this.menuStateForCurrentGuide = GuideMenuStateDao.Properties.GuideId.eq(guideId);
    }

    /**
     * Returns items whose parent is the stored folder, or root items when the folder is null or 0,
     * ordered by Rank. The admin entry is prepended only when listing root, since getCurrentFolder
     * is null exactly then.
     */
    public List<GuideMenuItem> getCurrentItems() {
        QueryBuilder<GuideMenuItem> qb = menuItemDao.queryBuilder();
        WhereCondition conditions = inCurrentFolder(qb);
        List<GuideMenuItem> currentItems = new ArrayList<>();

        if (getCurrentFolder() == null && userIsAdmin()) {
            currentItems.add(new AdminMenuItem((int) guideId));
        }


        currentItems.addAll(qb.where(menuItemForCurrentGuide, conditions).orderAsc(GuideMenuItemDao.Properties.Rank).list());

        return currentItems;
    }

    /**
     * Always lists root items regardless of the stored folder, with the admin entry first for
     * admins.
     */
    public List<GuideMenuItem> getRootMenuItems() {
        QueryBuilder<GuideMenuItem> qb = menuItemDao.queryBuilder();
        WhereCondition conditions = inRootFolder(qb);
        List<GuideMenuItem> currentItems = new ArrayList<>();

        if (userIsAdmin()) {
            currentItems.add(new AdminMenuItem((int) guideId));
        }

        currentItems.addAll(qb.where(menuItemForCurrentGuide, conditions).orderAsc(GuideMenuItemDao.Properties.Rank).list());

        return currentItems;
    }

    /**
     * Returns null for root, otherwise loads the folder item by id, which is also null if no such
     * item exists.
     */
    public GuideMenuItem getCurrentFolder() {
        Long currentFolderId = getCurrentFolderId();
        return isRootFolder(currentFolderId) ? null : menuItemDao.load(currentFolderId);
    }

    /**
     * getCurrentMenuState may already have inserted a seeded row; a fresh unsaved row is built
     * only when it returns null because there is no home item, and insertOrReplace writes either
     * case. Passing null returns to root.
     */
    public void setCurrentFolder(Long folderId) {
        GuideMenuState menuState = getCurrentMenuState();

        if (menuState == null) {
            menuState = newCurrentMenuState();
        }

        menuState.setCurrentFolderId(folderId);

        menuStateDao.insertOrReplace(menuState);
    }

    /**
     * With no stored selection, or a stored 0 for a non-admin, it falls back to the home item,
     * then the first root non-folder item by Rank, then the first root item, and stores the choice
     * as the selection. Null is returned only when all three are missing. A stored 0 for an admin
     * resolves to the admin item.
     */
    public GuideMenuItem getCurrentItem() {
        Long currentItemId = getCurrentItemId();
        //going to the home card
        if (currentItemId == null || (currentItemId == 0L && !userIsAdmin())) {
            GuideMenuItem item = getHomeMenuItem();

            //if item is null, we don't have any cards, so show the first non-folder item or the first item
            if (item == null) {
                item = getFirstNonFolderMenuItem();

                if (item == null) {
                    item = getFirstMenuItem();
                }

                if (item == null) {
                    return null;
                }
            }

            setCurrentItem(item.getId());
            return item;
        }

        return getMenuItemInternal(currentItemId);
    }

    /**
     * A result of 0 means there is no home item; previousItem relies on this.
     */
    public long getHomeId() {
        GuideMenuItem homeItem = getHomeMenuItem();
        return homeItem != null ? homeItem.getId() : 0L;
    }

    /**
     * itemId must not be null because equals is called on it. The row is written only when the
     * selection actually changes.
     */
    public void setCurrentItem(Long itemId) {
        GuideMenuState menuState = getCurrentMenuState();

        if (menuState == null) {
            menuState = newCurrentMenuState();
        }

        if (!itemId.equals(menuState.getSelectedMenuItemId())) {
            menuState.setSelectedMenuItemId(itemId);

            menuStateDao.insertOrReplace(menuState);
        }
    }

    /**
     * Jumps back to the home item by moving to its parent folder and selecting it. Returns false
     * when there is no home item, no selection, or home is already selected. For example, home id
     * 12 with selection 12 gives false.
     */
    public boolean previousItem() {
        long homeId = getHomeId();

        if (homeId == 0) {
            return false;
        }

        if (getCurrentItemId() == null) {
            return false;
        }

        if (homeId == getCurrentItemId()) {
            return false;
        }

        GuideMenuItem item = getItem(homeId);
        if (item == null) {
            return previousItem();
        }

        // The parent is an Integer on the item but the state keeps a Long folder id, so it is
        // widened; a null parent means root.
        Integer parentId = item.getParentId();
        setCurrentFolder(parentId == null ? null : (long) parentId);

        setCurrentItem(homeId);
        return true;
    }

    public GuideMenuItem getItem(Long id) {
        return getMenuItemInternal(id);
    }

    /**
     * An item is selectable only if it is non-null, is not sent to the YouTube app, Google+
     * handling or the event details activity, and a fragment can be resolved for its URL.
     */
    public boolean isSelectable(Context context, GuideMenuItem menuItem) {
        return menuItem != null &&
               !IntentUtils.shouldLaunchWithYoutubeApp(context, menuItem) &&
                !IntentUtils.shouldLaunchWithGooglePlusApp(menuItem) &&
                !IntentUtils.shouldLaunchInEventDetailsActivity(menuItem) &&
               FragmentResolver.canResolve(menuItem.getUrl(), context);
    }

    /**
     * Deletes this guide's state row, so the next state read re-seeds it with the home item.
     */
    public void resetMenuItemState() {
        GuideMenuState menuState = menuStateDao.queryBuilder().where(menuStateForCurrentGuide).limit(1).unique();
        if (menuState != null) {
            menuStateDao.delete(menuState);
        }
    }

    public GuideMenuItem getScheduleMenuItem() {
        return getMenuItemForPurpose(PURPOSE_SCHEDULE);
    }

    public GuideMenuItem getMyScheduleMenuItem() {
        return getMenuItemForPurpose(PURPOSE_MY_SCHEDULE);
    }

    public GuideMenuItem getMessagesMenuItem() {
        return getMenuItemForPurpose(PURPOSE_MESSAGES);
    }

    public GuideMenuItem getNotificationsMenuItem() {
        return getMenuItemForPurpose(PURPOSE_NOTIFICATIONS);
    }

    /**
     * Matches the purpose with no guide id filter and returns the first row the query yields, or
     * null when none match.
     */
    public GuideMenuItem getMenuItemForPurpose(String purpose) {
        List<GuideMenuItem> menuItems =
            menuItemDao.queryBuilder().where(GuideMenuItemDao.Properties.Purpose.eq(purpose)).list();

        return menuItems.isEmpty() ? null : menuItems.get(0);
    }

    /**
     * The literal "Messages" is the same value as PURPOSE_NOTIFICATIONS.
     */
    public boolean hasInbox() {
        List<GuideMenuItem> inboxMenuItems =
                menuItemDao.queryBuilder().where(GuideMenuItemDao.Properties.Purpose.eq("Messages")).list();
        GuideMenuItem inboxMenuItem = inboxMenuItems.isEmpty() ? null : inboxMenuItems.get(0);

        return (inboxMenuItem != null);
    }

    /**
     * Reads the "i" query parameter of the inbox item's URL as a long, so a query of i=42 gives
     * 42. It returns -1 when there is no inbox item or URL, and also when the parameter is absent,
     * because Long.parseLong(null) throws NumberFormatException, or when it is not numeric.
     */
    public long getFirstInboxId() {
        List<GuideMenuItem> inboxMenuItems =
            menuItemDao.queryBuilder().where(GuideMenuItemDao.Properties.Purpose.eq("Messages")).list();
        GuideMenuItem inboxMenuItem = inboxMenuItems.isEmpty() ? null : inboxMenuItems.get(0);

        if (inboxMenuItem == null || inboxMenuItem.getUrl() == null) {
            return -1L;
        }

        Uri inboxUri = Uri.parse(inboxMenuItem.getUrl());
        String firstInboxMessage = inboxUri.getQueryParameter("i");

        try {
            return Long.parseLong(firstInboxMessage);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /**
     * The id must be non-null since it is unboxed for the comparison. Id 0 yields the admin item
     * for admins and the home item otherwise; any other id is a plain load, null if absent.
     */
    private GuideMenuItem getMenuItemInternal(Long id) {

        if (id == 0L && userIsAdmin()) {
            return new AdminMenuItem((int)guideId);
        }

        if (id == 0L) {
            return getHomeMenuItem();
        }

        return menuItemDao.load(id);
    }

    /**
     * True when the forceMobileAdminEnabled default preference is set. Otherwise the current
     * user's id must appear as an exact entry in the comma-separated mobileAdminList option:
     * "5,17" matches user 17 but not 1. Entries are not trimmed, so "5, 17" does not match 17.
     * Each call rereads the preference and queries the option.
     */
    private boolean userIsAdmin() {

        boolean forceMobileAdminEnabled = PreferenceManager
            .getDefaultSharedPreferences(GuidebookApplication.INSTANCE)
            .getBoolean("forceMobileAdminEnabled", false);

        if (forceMobileAdminEnabled) {
            return true;
        }

        if (GlobalsUtil.CURRENT_USER == null) {
            return false;
        }

        String userId = String.valueOf(GlobalsUtil.CURRENT_USER.getId());
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        // unique expects at most one mobileAdminList option row.
        GuideOption optionMobileAdmin = guideOptionDao.queryBuilder()
                .where(GuideOptionDao.Properties.Key.eq("mobileAdminList"))
                .unique();

        return (optionMobileAdmin != null) &&
               (!TextUtils.isEmpty(optionMobileAdmin.getValue())) &&
               (Arrays.asList(optionMobileAdmin.getValue().split(",")).contains(userId));
    }

    private GuideMenuItem getMenuItemCardMenuItem() {
        List<GuideMenuItem> menuItems =
            menuItemDao.queryBuilder().where(GuideMenuItemDao.Properties.Purpose.eq("Menu item Cards")).list();

        return menuItems.isEmpty() ? null : menuItems.get(0);
    }

    /**
     * The option value is compared with the Id column as it stands, and each fallback query is
     * limited to this guide.
     */
    private GuideMenuItem getHomeMenuItem() {
        GuideMenuItem menuItemCardMenuItem = getMenuItemCardMenuItem();

        if (menuItemCardMenuItem == null ) {
            GuideOption option = guideOptionDao.queryBuilder().where(GuideOptionDao.Properties.Key.eq("home_screen_menuitem")).unique();

            if (option != null && option instanceof GuideOption) {
                menuItemCardMenuItem = menuItemDao.queryBuilder()
                                                  .where(menuItemForCurrentGuide,
                                                     GuideMenuItemDao.Properties.Id.eq(option.getValue()))
                                                  .limit(1)
                                                  .unique();
            } else {
                menuItemCardMenuItem = menuItemDao.queryBuilder()
                                                  .where(menuItemForCurrentGuide, menuItemGeneralInfo)
                                                  .limit(1)
                                                  .unique();
            }
        }

        return menuItemCardMenuItem;
    }

    /**
     * The builder is passed only so the root or-condition is created by the same builder that
     * later uses it.
     */
    private WhereCondition inCurrentFolder(QueryBuilder<GuideMenuItem> qb) {
        Long currentFolderId = getCurrentFolderId();

        return isRootFolder(currentFolderId) ?
               inRootFolder(qb) : GuideMenuItemDao.Properties.ParentId.eq(currentFolderId);
    }

    // parent id is null or empty
    private WhereCondition inRootFolder(QueryBuilder<GuideMenuItem> qb) {
        return qb.or(GuideMenuItemDao.Properties.ParentId.isNull(), GuideMenuItemDao.Properties.ParentId.eq(""));
    }

    /**
     * Excludes folders so that the getCurrentItem fallback lands on content rather than a folder.
     */
    private WhereCondition isNonFolderType() {
            return GuideMenuItemDao.Properties.Purpose.notEq("Folder");
    }

    private Long getCurrentFolderId() {
        GuideMenuState menuState = getCurrentMenuState();
        return menuState == null ? null : menuState.getCurrentFolderId();
    }

    private Long getCurrentItemId() {
        GuideMenuState menuState = getCurrentMenuState();
        return menuState == null ? null : menuState.getSelectedMenuItemId();
    }

    /**
     * If this guide has no state row, one is built selecting the home item and inserted. With no
     * home item nothing is inserted and null is returned, which callers read as no folder and no
     * selection.
     */
    private GuideMenuState getCurrentMenuState() {
        GuideMenuState menus = menuStateDao.queryBuilder().where(menuStateForCurrentGuide).limit(1).unique();
        if (menus == null) {
            menus = newHomeMenuState();
            if (menus != null) {
                menuStateDao.insert(menus);
            }
        }

        return menus;
    }

    /**
     * Returns null when there is no home item, so no state row is seeded.
     */
    private GuideMenuState newHomeMenuState() {
        GuideMenuState menuState;

        GuideMenuItem homeMenuItem = getHomeMenuItem();

        menuState = homeMenuItem == null ? null : newCurrentMenuState();
        if (menuState != null) {
            menuState.setSelectedMenuItemId(homeMenuItem.getId());
        }

        return menuState;
    }

    /**
     * The new row is not saved here, and the guide id is narrowed to int to fit the row's field.
     */
    private GuideMenuState newCurrentMenuState() {
        GuideMenuState current = new GuideMenuState();
        current.setGuideId((int) guideId);
        return current;
    }

    /**
     * First root item by Rank that is not a folder, used as the first fallback when there is no
     * home item.
     */
    private GuideMenuItem getFirstNonFolderMenuItem() {
        QueryBuilder<GuideMenuItem> qb = menuItemDao.queryBuilder();
        List<GuideMenuItem> menuItems = qb.where(menuItemForCurrentGuide, inRootFolder(qb), isNonFolderType())
                .orderAsc(GuideMenuItemDao.Properties.Rank)
                .limit(1)
                .list();

        return menuItems.isEmpty() ? null : menuItems.get(0);
    }

    /**
     * First root item by Rank of any purpose, used as the last fallback.
     */
    private GuideMenuItem getFirstMenuItem() {
        QueryBuilder<GuideMenuItem> qb = menuItemDao.queryBuilder();
        List<GuideMenuItem> menuItems = qb.where(menuItemForCurrentGuide, inRootFolder(qb))
                .orderAsc(GuideMenuItemDao.Properties.Rank)
                .limit(1)
                .list();

        return menuItems.isEmpty() ? null : menuItems.get(0);
    }

    /**
     * Both null and 0 mean root, in line with 0 being the reserved id elsewhere in this class.
     */
    private boolean isRootFolder(Long folderId) {
        return folderId == null || folderId == 0L;
    }
}
