/*
 * Process-wide singleton that tracks sessions by uuid. startSession and endSession only post
 * messages, and a dedicated HandlerThread handles them one after another. This means the session
 * list and the current session are changed only on that thread. Starting makes the matching
 * session current, creating it if needed, and ending stamps its end time. The optional callback is
 * told in both cases, and it runs on the handler thread, not the caller's. Ended sessions are
 * dropped from the list at the next start.
 */
package com.sydato.android.persistence;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrackedSessionManager {

    private static final int MESSAGE_START_SESSION = 10;
    private static final int MESSAGE_END_SESSION = 20;

    private static TrackedSessionManager instance = null;
    private final SessionCallback sessionCallback;
    private List<TrackedSession> sessions = new ArrayList<>();
    private TrackedSession curSession = null;

    private SessionHandler handler = null;

    private TrackedSessionManager(SessionCallback sessionCallback) {
        this.sessionCallback = sessionCallback;

        HandlerThread thread = new HandlerThread(this.getClass().getCanonicalName());
        thread.start();

        handler = new SessionHandler(this, thread.getLooper());
    }

    /**
     * Only the callback from the first call is kept. Later calls get the existing instance and
     * their callback is ignored.
     */
    public static synchronized TrackedSessionManager getInstance(SessionCallback sessionCallback) {
        if (instance == null) {
            instance = new TrackedSessionManager(sessionCallback);
        }

        return instance;
    }

    /**
     * Returns before the session is started; the work happens later on the handler thread, in the
     * order the messages were posted.
     */
    public void startSession(String uuid) {
        Message msg = new Message();
        msg.what = MESSAGE_START_SESSION;
        msg.obj = uuid;
        handler.sendMessage(msg);
    }

    public void endSession(String uuid) {
        Message msg = new Message();
        msg.what = MESSAGE_END_SESSION;
        msg.obj = uuid;
        handler.sendMessage(msg);
    }

    private void startingSession(String uuid) {
        // Ended sessions are pruned first. A uuid that was ended earlier therefore gets a new
        // TrackedSession with a new start time, as long as the clock has passed its end time.
        this.completeExpiredSessions();

        // Starting the uuid that is already current keeps the same session, but the callback still
        // fires again.
        if (curSession == null || !curSession.getUuid().equals(uuid)) {
            curSession = getSession(uuid);
            if (curSession == null) {
                // not having a session by a given session id,
                // then create a new session by the provided session id.
                curSession = new TrackedSession(uuid);
                sessions.add(curSession);
            }
        }

        if(sessionCallback != null) {
            sessionCallback.onSessionStarted(curSession);
        }
    }

    private void endingSession(String uuid) {
        // make sure current session is not null when ending a session.
        if (curSession == null || !curSession.getUuid().equals(uuid)) {
            // If the uuid is not the current session, it is looked up in the list. An unknown uuid
            // gives null, so no callback fires.
            curSession = getSession(uuid);
        }

        if(curSession != null) {
            curSession.end();

            if (sessionCallback != null) {
                sessionCallback.onSessionComplete(curSession);
            }
        }

        // The current session is always cleared, even when the uuid named a session other than the
        // one that was current.
        curSession = null;
    }

    private TrackedSession getSession(String uuid) {
        for (TrackedSession session : sessions) {
            if (session.getUuid().equals(uuid)) {
                return session;
            }
        }

        return null;
    }

    private void completeExpiredSessions() {
        // Expired sessions are removed quietly, with no callback; onSessionComplete was already
        // sent when they ended.
        Iterator<TrackedSession> iter = sessions.iterator();
        while (iter.hasNext()) {
            TrackedSession session = iter.next();
            if (session.isExpired()) {
                iter.remove();
            }
        }
    }

    private class SessionHandler extends Handler {

        private TrackedSessionManager sessionManager;

        public SessionHandler(TrackedSessionManager sessionManager, Looper looper) {
            super(looper);

            this.sessionManager = sessionManager;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message type other than start and end is ignored.
            String uuid = (String) msg.obj;
            switch (msg.what) {
                case MESSAGE_START_SESSION: {
                    sessionManager.startingSession(uuid);
                    break;
                }
                case MESSAGE_END_SESSION: {
                    sessionManager.endingSession(uuid);
                    break;
                }
            }
        }
    }

    public interface SessionCallback {
        void onSessionStarted(TrackedSession session);

        void onSessionComplete(TrackedSession session);
    }
}
