package com.sydato.android;

import org.greenrobot.greendao.DaoException;

// KEEP INCLUDES - put your custom includes here

public class Note implements Comparable<Note>{

    private Long rowId;
    private String id;
    private Integer type;
    private String content;
    private Integer guideId;
    private Long edited;

    /** Used for active entity operations. */
    private transient NoteDao myDao;

    /**
     * Transient, so the session and DAO are not carried through Java serialization. A deserialized
     * Note is detached until attached again.
     */
    private transient DaoSession daoSession;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public Note() {
    }

    public Note(Long rowId) {
        this.rowId = rowId;
    }

    public Note(Long rowId, String id, Integer type, String content, Integer guideId, Long edited) {
        this.rowId = rowId;
        this.id = id;
        this.type = type;
        this.content = content;
        this.guideId = guideId;
        this.edited = edited;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, and later delete, update or refresh calls then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getNoteDao() : null;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    public Long getEdited() {
        return edited;
    }

    public void setEdited(Long edited) {
        this.edited = edited;
    }

    /** Convenient call for {@link NoteDao#delete(Object)}. */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link NoteDao#update(Object)}.
     * Entity must be attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link NoteDao#refresh(Object)}. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        // Fails fast with a DaoException instead of a NullPointerException when the entity was
        // never loaded or inserted through a DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    // KEEP METHODS - put your custom methods here
    @Override
    public int compareTo(Note note) {
        // Sorts by edited time in descending order, newest first. For example, edited 200 comes
        // before edited 100. A null argument sorts before this note. A null edited time sorts last.
        if (note == null) {
            return 1;
        }
        Long other = note.getEdited();
        Long own = getEdited();
        if (other == null || own == null) {
            return other == own ? 0 : (other == null ? -1 : 1);
        }
        return other.compareTo(own);
    }

    // KEEP METHODS END

}
