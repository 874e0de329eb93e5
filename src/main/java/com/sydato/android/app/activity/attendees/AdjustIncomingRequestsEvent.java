/*
 * Bus event telling the incoming-requests list whether to show all requests or fewer, carried as
 * an IncomingRequestViewAction.
 */
package com.sydato.android.app.activity.attendees;

import com.sydato.android.messaging.event.Event;

public class AdjustIncomingRequestsEvent extends Event {
    public enum IncomingRequestViewAction { VIEW_ALL, VIEW_LESS };

    /**
     * Equal to the enum constants' ordinals, 0 and 1.
     */
    public static int VIEW_ALL = 0;
    public static int VIEW_LESS = 1;

    private IncomingRequestViewAction mViewAction;

    public AdjustIncomingRequestsEvent (IncomingRequestViewAction viewAction) {
        mViewAction = viewAction;
    }

    public IncomingRequestViewAction getViewAction() {
        return mViewAction;
    }
}
