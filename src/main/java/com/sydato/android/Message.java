/*
 * Holds one guide message as a greenDAO entity stored by MessageDao, plus helpers that build
 * messages from outside input. fromJson copies the fields of a JSON object and parses post_date
 * with FORMAT_POST_DATE. fromBundle reads a numeric id from a Bundle and loads the stored message
 * with that id. delete, update and refresh forward to the MessageDao that __setDaoSession
 * installs, so they only work after the entity has been attached to a session.
 */
package com.sydato.android;

import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONObject;

/** Represents a guide message. */
public class Message {
    /**
     * Month and day take no zero padding, and kk is the 1-to-24 hour, so midnight is written as
     * 24:00:00. The one instance is shared by parseDate and getPostDateString.
     */
    public static final SimpleDateFormat FORMAT_POST_DATE = new SimpleDateFormat("yyyy'-'M'-'d kk:mm:ss");

    /**
     * Every field is a boxed type, so an unset value stays null and MessageDao leaves it as SQL
     * NULL.
     */
    private Long id;
    private String title;
    private String text;
    private String author;
    private Boolean hasRead;
    private Integer guideId;
    private Integer inboxId;
    private Date postDate;

//    region DB specific
    private transient DaoSession daoSession;
    /**
     * Set only by __setDaoSession and null until then, which is what __throwIfDetached checks.
     */
    private transient MessageDao myDao;
//    endregion

    public Message() {
    }

    public Message(Long id) {
        this.id = id;
    }

    public Message(Long id, String title, String text, String author, Boolean hasRead, Integer guideId, Integer inboxId, Date postDate) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.author = author;
        this.hasRead = hasRead;
        this.guideId = guideId;
        this.inboxId = inboxId;
        this.postDate = postDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity again, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Boolean getHasRead() {
        return hasRead;
    }

    public void setHasRead(Boolean hasRead) {
        this.hasRead = hasRead;
    }

    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    public Integer getInboxId() {
        return inboxId;
    }

    public void setInboxId(Integer inboxId) {
        this.inboxId = inboxId;
    }

    public Date getPostDate() {
        return postDate;
    }

    public void setPostDate(Date postDate) {
        this.postDate = postDate;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

//    region Helpers
    public static Message fromBundle(Bundle extras, MessageDao messageDao) {
      if (extras == null) {
          return null;
      }

      // -1 is getMessageId's value for "not found".
      long messageId = getMessageId(extras, "id");
      
      // if id param is not found, try looking for id param with shorter name ("m").
      if (messageId == -1) {
          messageId = getMessageId(extras, "m");
      }
      
      // If neither name yields an id, -1 is passed to load as the key.
      return messageDao.load(messageId);
    }

    public static long getMessageId(Bundle extras, String paramName) {
        // -1 doubles as the absence marker, so an id actually stored as -1 cannot be told apart
        // from a missing one.
        long idExtra = -1;

        if (extras != null && extras.containsKey(paramName)) {

            // Bundle.getLong returns the default when the value under paramName is not a long,
            // which sends string ids to the branch below. For example, an extra "id" holding the
            // string "42" gives -1 here, then 42 from parseLong.
            idExtra = extras.getLong(paramName, -1);

            // the id may also be passed as a string
            if (idExtra == -1) {
                String idParameter = extras.getString(paramName);

                if (idParameter != null) {
                    try {
                        // A non-numeric string such as "abc" throws here; the exception is ignored
                        // and the result stays -1.
                        idExtra = Long.parseLong(idParameter);
                    } catch(NumberFormatException nfe) {
                    }
                }
            }
        }

        return idExtra;
    }

    public static Message fromJson(JSONObject json) {
        // optInt yields 0 for a missing id, so such a message gets id 0 rather than null.
        Message message = new Message(Long.valueOf(json.optInt("id")));

        // optString gives an empty string for a missing key, so an absent title, text or author
        // becomes empty rather than null. A missing has_read reads as false, and missing guide_id
        // and inbox_id read as 0.
        message.setTitle(json.optString("title"));
        message.setText(json.optString("text"));
        message.setHasRead(json.optBoolean("has_read"));
        message.setGuideId(json.optInt("guide_id"));
        message.setInboxId(json.optInt("inbox_id"));
        // A missing or malformed post_date reaches parseDate as a string that does not match the
        // pattern, so fromJson throws instead of leaving the date null.
        message.setPostDate(parseDate(json.optString("post_date")));
        message.setAuthor(json.optString("author_name"));

        return message;
    }

  private static Date parseDate(String dateString) {
      try {
          return FORMAT_POST_DATE.parse(dateString);
      } catch (ParseException e) {
          // ParseException is checked, so it is rethrown unchecked, which keeps fromJson and its
          // callers free of a throws clause.
          throw new RuntimeException(e);
      }
  }

  public String getPostDateString() {
      // Expects postDate to be set. It uses the same pattern that parseDate reads, so the output
      // can be parsed back the same way.
      return FORMAT_POST_DATE.format(getPostDate());
  }
//    endregion
}
