/*
 * Pairs a list payload with one of the view-type codes below, so attendee adapters can pick a row
 * layout and sort rows by that code. The payload type is left generic, and compareTo looks only at
 * the view type.
 */
package com.sydato.android.app.activity.attendees;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AttendeeAdapterItem<T> implements Comparable<AttendeeAdapterItem> {
    /**
     * Codes run 0 through 12 and also set the default sort order, with the alert banner first.
     */
    public static final int ALERT_BANNER = 0;
    public static final int NO_INCOMING_REQUESTS = 1;
    public static final int INCOMING_REQUEST = 2;
    public static final int ADJUST_INCOMING_REQUEST_VIEW_ALL = 3;
    public static final int ADJUST_INCOMING_REQUEST_VIEW_LESS = 4;
    public static final int USER = 5;
    public static final int ATTENDEE = 6;
    public static final int CONNECTION = 7;
    public static final int SEARCH_RESULT_ATTENDEES = 8;
    public static final int SEARCH_RESULT_COMPANIES = 9;
    public static final int SEARCH_RESULT_TITLES = 10;
    public static final int EMPTY = 11;
    public static final int EMPTY_SEARCH = 12;

    // The adapters name the same view types after their view holders.
    public static final int ALERT_BANNER_VIEW_HOLDER = ALERT_BANNER;
    public static final int NO_INCOMING_REQUESTS_VIEW_HOLDER = NO_INCOMING_REQUESTS;
    public static final int INCOMING_REQUEST_VIEW_HOLDER = INCOMING_REQUEST;
    public static final int INCOMING_REQUEST_VIEW_ALL_VIEW_HOLDER = ADJUST_INCOMING_REQUEST_VIEW_ALL;
    public static final int INCOMING_REQUEST_VIEW_LESS_VIEW_HOLDER = ADJUST_INCOMING_REQUEST_VIEW_LESS;
    public static final int USER_VIEW_HOLDER = USER;
    public static final int ATTENDEE_VIEW_HOLDER = ATTENDEE;
    public static final int FRIENDS_VIEW_HOLDER = CONNECTION;
    public static final int ATTENDEES_VIEW_HOLDER = SEARCH_RESULT_ATTENDEES;
    public static final int COMPANIES_VIEW_HOLDER = SEARCH_RESULT_COMPANIES;
    public static final int TITLES_VIEW_HOLDER = SEARCH_RESULT_TITLES;
    public static final int EMPTY_VIEW_SEARCH_HOLDER = EMPTY_SEARCH;

    @IntDef(flag=true, value={ALERT_BANNER,
                              NO_INCOMING_REQUESTS,
                              INCOMING_REQUEST,
                              ADJUST_INCOMING_REQUEST_VIEW_ALL,
                              ADJUST_INCOMING_REQUEST_VIEW_LESS,
                              USER,
                              ATTENDEE,
                              CONNECTION,
                              SEARCH_RESULT_ATTENDEES,
                              SEARCH_RESULT_COMPANIES,
                              SEARCH_RESULT_TITLES,
                              EMPTY_SEARCH,
                              EMPTY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {}

    T mObject;
    int mViewType;

    /**
     * Any int is accepted at run time; only tooling checks the argument against the ViewType list.
     */
    public AttendeeAdapterItem(T object, @ViewType int type) {
        mObject = object;
        mViewType = type;
    }

    public T getObject() {
        return mObject;
    }

    @ViewType
    public int getViewType() {
        return mViewType;
    }

    @Override
    public int compareTo(AttendeeAdapterItem another) {
        // Ascending by view-type code, so sorting puts lower codes first: a USER item (5) against
        // an ATTENDEE item (6) gives 5 - 6 = -1, placing USER ahead. A null argument returns -1,
        // so null items sort last, and items sharing a code compare equal.
        return (this == null) ? 1 : (another == null) ? -1 : this.getViewType() - another.getViewType();
    }
}
