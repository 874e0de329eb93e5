/*
 * Holds a product identifier together with a list of space uids, which it stores as one string
 * joined with "|" in spaceUids. getSpaces splits that string into a list, setSpaces joins a list
 * back, and addSpace, hasSpace and removeSpace work through these two. The list helpers change the
 * field only in memory; the row changes only when update() or the DAO writes it. delete, update
 * and refresh work only after __setDaoSession has given the entity a non-null session.
 */
package com.sydato.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class GuideToSpaceRelation {

    private static final String SEPARATOR = "|";
    /**
     * String.split takes a regular expression, where a bare "|" is alternation and would split
     * between every character, so the separator is escaped.
     */
    private static final String SEPARATOR_REGEX = "\\" + SEPARATOR;

    private Long id;

    private String productIdentifier;
    private String spaceUids;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideToSpaceRelationDao myDao;

    public GuideToSpaceRelation(Long id, String productIdentifier,
            String spaceUids) {
        this.id = id;
        this.productIdentifier = productIdentifier;
        this.spaceUids = spaceUids;
    }

    public GuideToSpaceRelation(Long id) {
        this.id = id;
    }

    public GuideToSpaceRelation() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGuideToSpaceRelationDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductIdentifier() {
        return this.productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getSpaceUids() {
        return this.spaceUids;
    }

    public void setSpaceUids(String spaceUids) {
        this.spaceUids = spaceUids;
    }

    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * If spaceUids is null or empty, this returns an immutable empty list; otherwise it returns a
     * new, mutable list. For example, "a|b" gives [a, b], while "a|" gives [a], because split
     * drops trailing empty strings.
     */
    public List<String> getSpaces() {
        List<String> spaces;

        if (getSpaceUids() != null && !getSpaceUids().isEmpty()) {
            spaces = new ArrayList<>(Arrays.asList(getSpaceUids().split(SEPARATOR_REGEX)));
        } else {
            spaces = Collections.emptyList();
        }

        return spaces;
    }

    /**
     * ["a","b"] becomes "a|b", and an empty list becomes "" rather than null. A null list throws
     * NullPointerException, and a uid that contains "|" is read back as two uids.
     */
    public void setSpaces(List<String> spaces) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < spaces.size(); i++) {
            sb.append(spaces.get(i));
            if (i < spaces.size() - 1) {
                sb.append(SEPARATOR);
            }
        }

        setSpaceUids(sb.toString());
    }

    public void addSpace(Space space) {
        addSpace(space.getUid());
    }

    /**
     * A uid already in the list is ignored. When the field is null or empty, the uid is stored
     * alone, with no leading separator.
     */
    public void addSpace(String spaceUid) {
        if (!getSpaces().contains(spaceUid)) {
            if (spaceUids == null || spaceUids.length() == 0) {
                setSpaceUids(spaceUid);
            } else {
                setSpaceUids(getSpaceUids() + SEPARATOR + spaceUid);
            }
        }
    }

    public boolean hasSpace(Space space) {
        return hasSpace(space.getUid());
    }

    /**
     * A null spaceUid never matches, because equals is called on the stored uids and not on the
     * argument.
     */
    public boolean hasSpace(String spaceUid) {
        for (String thisSpaceUid : getSpaces()) {
            if (thisSpaceUid.equals(spaceUid)) {
                return true;
            }
        }

        return false;
    }

    public void removeSpace(Space space) {
        removeSpace(space.getUid());
    }

    /**
     * Every occurrence of spaceUid is removed. When spaceUids was null, the empty list leads
     * setSpaces to write "", so a null field becomes an empty string.
     */
    public void removeSpace(String spaceUid) {
        List<String> spaceUids = getSpaces();
        Iterator<String> iterator = spaceUids.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(spaceUid)) {
                iterator.remove();
            }
        }

        setSpaces(spaceUids);
    }
}
