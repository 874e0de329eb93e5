/*
 * Loads, off the main thread, the attendee list for the current guide plus the current user's
 * connections and invitations, preferring a local cache checked within the last minute and falling
 * back to the cache when a network call fails or returns nothing. Each of the three kinds follows
 * the same sequence: open its cache, decide whether to fetch, replace the cache with fresh
 * results, then close it. After loading, the users inside connections and invitations are tagged
 * with ids and connection status, and invitations are narrowed to the current guide. The lists are
 * then sorted and returned together in a NetworkingDataFetchResult. The user id comes from the
 * shared GlobalsUtil.CURRENT_USER and the auth token from SessionState.
 */
package com.sydato.android.feature.networking;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.cache.AttendeeCache;
import com.sydato.android.cache.ConnectionCache;
import com.sydato.android.cache.InvitationCache;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.NetworkingApi;
import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.Invitation;
import com.sydato.android.rest.response.GetAttendeesResponse;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.LocaleUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AsyncTaskNetworkingDataFetch extends AsyncTask<Void, Void, AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult> {

    /**
     * Freshness window of 60000 ms; a cache whose last check is newer than this can be used
     * without a network call.
     */
    private static final long UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);

    private Context context;
    private boolean force;
    private Guide guide;
    private long guideId;
    private String productIdentifier;
    private AttendeeCache attendeeCache;
    private ConnectionCache connectionCache;
    private InvitationCache invitationCache;
    private NetworkingApi api;

    public AsyncTaskNetworkingDataFetch(Context context, boolean force, Guide guide) {
        this.context = context;
        this.force = force;
        this.guide = guide;
        // -1 means no guide, which also turns off the guide filter on invitations further down.
        this.guideId = guide != null ? guide.getGuideId() : -1;
        this.productIdentifier = guide != null ? guide.getProductIdentifier() : null;
        api = RetrofitProvider.newBuilderApi(NetworkingApi.class);
    }

    @Override
    protected NetworkingDataFetchResult doInBackground(Void... params) {
        List<Attendee> attendees = null;
        List<Connection> connections = null;
        List<Invitation> invitations = null;

        // Attendees are scoped to a guide, so without one they stay null in the result.
        if (guide != null && productIdentifier != null) {
            attendeeCache = new AttendeeCache(context, guide.getProductIdentifier());
            // Fetches when forced, when the cache is empty, or when the last check is at least a
            // minute old; e.g. a check 90 s ago gives 90000 >= 60000, so it fetches.
            if (force || attendeeCache.count() <= 0 || System.currentTimeMillis() - attendeeCache.getLastTimeChecked() >= UPDATE_INTERVAL_MS) {
                try {
                    // A blocking execute() is acceptable here because doInBackground runs on a
                    // worker thread.
                    GetAttendeesResponse body = api.getAttendees(productIdentifier).execute().body();
                    if (body != null) {
                        attendees = body.getAttendees();
                        // The result uses the response list directly; the cache is written only
                        // when that list is non-empty.
                        cacheAttendees(body);
                    } else {
                        attendees = loadAttendeesFromCache();
                    }
                } catch (IOException e) {
                    attendees = loadAttendeesFromCache();
                }
            } else {
                attendees = loadAttendeesFromCache();
            }

            if (attendeeCache != null) {
                attendeeCache.close();
            }
        }

        // The auth token gates both the connection and invitation fetches; with an empty token
        // only cached data can be returned.
        String mAuthToken = SessionState.getInstance(context).getData();

        String userId = GlobalsUtil.CURRENT_USER != null ? GlobalsUtil.CURRENT_USER.getIdLegacy() : null;
        connectionCache = new ConnectionCache(context, userId);


        // Unlike attendees, a stale connection cache is not read here; it is used only as a
        // fallback after a failed fetch.
        if (connectionCache != null && System.currentTimeMillis() - connectionCache.getLastTimeChecked() < UPDATE_INTERVAL_MS) {
            connections = loadConnectionsFromCache();
        }

        // Reset to null first so that a failed or empty-bodied forced fetch falls through to the
        // cache fallback below.
        if (!TextUtils.isEmpty(mAuthToken) && (force || (connections == null || connections.isEmpty()))) {
            connections = null;
            try {
                connections = api.getConnections(mAuthToken).execute().body();
            } catch (IOException e) {
            }
            // Both an IOException and a null body leave connections null at this point.
            if (connections != null) {
                cacheConnections(connections);
            } else {
                connections = loadConnectionsFromCache();
            }
        }

        if (connectionCache != null) {
            connectionCache.close();
        }

        // Copies each connection's id and guide name onto its user and marks it ACTIVE, so the
        // user objects carry their own connection state; a missing guide gives an empty name.
        if (connections != null && !connections.isEmpty()) {
            for (Connection connection : connections) {
                if (connection != null && connection.getConnectionUser() != null) {
                    connection.getConnectionUser().setConnectionId(connection.getId());
                    connection.getConnectionUser().setConnectionGuideName(connection.getConnectionGuide() != null ? connection.getConnectionGuide().getName() : "");
                    connection.getConnectionUser().setConnectionStatus(AttendeeConnection.ConnectionStatus.ACTIVE);
                    connection.getConnectionUser().setConnectionStatus(AttendeeConnection.ConnectionStatus.ACTIVE);
                }
            }
        }

        // Keyed by the same user id as the connection cache, possibly null when no user is set.
        invitationCache = new InvitationCache(context, GlobalsUtil.CURRENT_USER != null ? GlobalsUtil.CURRENT_USER.getIdLegacy() : null);

        if (invitationCache != null && System.currentTimeMillis() - invitationCache.getLastTimeChecked() < UPDATE_INTERVAL_MS) {
            invitations = loadInvitationsFromCache();
        }

        // Same decision as for connections: fetch when forced or when no fresh cached invitations
        // were found.
        if (!TextUtils.isEmpty(mAuthToken) && (force || invitations == null || invitations.isEmpty())) {
            invitations = null;
            try {
                invitations = api.getInvitations(mAuthToken).execute().body();
            } catch (IOException e) {
            }
            if (invitations != null) {
                try {
                    cacheInvitations(invitations);
                    // The update event is posted only after a successful fetch and cache write; a
                    // ClassCastException from either step is logged, and the fetched list is still
                    // returned.
                    EventBus.getDefault().post(new EventConnectInvitationUpdated());
                } catch (ClassCastException e) {
                    Crashlytics.logException(e);
                }
            } else {
                invitations = loadInvitationsFromCache();
            }
        }

        if (invitationCache != null) {
            invitationCache.close();
        }

        // Both sides get the invitation id; the other party's status depends on which side equals
        // the current user (invitee → inviter INBOUND, inviter → invitee OUTBOUND), and neither is
        // changed if the current user is on neither side.
        if (invitations != null && !invitations.isEmpty()) {
            for (Invitation invitation : invitations) {
                if (invitation != null && invitation.getInvitee() != null && invitation.getInviter() != null) {
                    invitation.getInvitee().setInvitationId(invitation.getId());
                    invitation.getInviter().setInvitationId(invitation.getId());
                    if (invitation.getInvitee().equals(GlobalsUtil.CURRENT_USER)) {
                        invitation.getInviter().setConnectionStatus(AttendeeConnection.ConnectionStatus.INBOUND);
                    } else if (invitation.getInviter().equals(GlobalsUtil.CURRENT_USER)) {
                        invitation.getInvitee().setConnectionStatus(AttendeeConnection.ConnectionStatus.OUTBOUND);
                    }
                }
            }
        }


        // Drops invitations whose guide id string differs from guideId, e.g. guideId 42 keeps
        // guide "42" and removes "17"; invitations without a guide are kept. The removal changes
        // the list in place, whether it came from the network or the cache.
        if (guideId != -1 && invitations != null && !invitations.isEmpty()) {
            Iterator<Invitation> iterator = invitations.iterator();
            while (iterator.hasNext()) {
                Invitation invitation = iterator.next();
                if (invitation != null && invitation.getConnectionGuide() != null ) {
                    if (!invitation.getConnectionGuide().getId().equals(String.valueOf(guideId))) {
                        iterator.remove();
                    }
                }
            }
        }

        LocaleUtil.sortUserList(context, attendees);
        LocaleUtil.sortConnectionList(context, connections);

        return constructResultObject(attendees, connections, invitations);
    }

    /**
     * Returns null rather than an empty list when the cache is empty, which the callers treat the
     * same as an empty list.
     */
    private List<Attendee> loadAttendeesFromCache() {
        if (attendeeCache != null && attendeeCache.count() > 0) {
            return attendeeCache.getAttendees();
        }
        return null;
    }

    private List<Connection> loadConnectionsFromCache() {
        if (connectionCache != null && connectionCache.count() > 0) {
            return connectionCache.getConnections();
        }
        return null;
    }

    private List<Invitation> loadInvitationsFromCache() {
        if (invitationCache != null && invitationCache.count() > 0) {
            return invitationCache.getInvitations();
        }
        return null;
    }

    /**
     * An empty or missing response leaves the cache and its timestamp unchanged, so stale data is
     * kept rather than wiped. The old rows are replaced only when deleteAll succeeds, but the
     * timestamp is refreshed either way.
     */
    private void cacheAttendees(GetAttendeesResponse response) {
        if (response != null && attendeeCache != null && response.getAttendees() != null && !response.getAttendees().isEmpty()) {
            if (attendeeCache.deleteAll()) {
                attendeeCache.write(response.getAttendees());
            }
            attendeeCache.updateLastTimeChecked();
            attendeeCache.close();
        }
    }

    private void cacheConnections(List<Connection> connections) {
        if (connectionCache != null && connections != null && !connections.isEmpty()) {
            if (connectionCache.deleteAll()) {
                connectionCache.write(connections);
            }
            connectionCache.updateLastTimeChecked();
            connectionCache.close();
        }
    }

    private void cacheInvitations(List<Invitation> invitations) {
        if (invitationCache != null && invitations != null && !invitations.isEmpty()) {
            if (invitationCache.deleteAll()) {
                invitationCache.write(invitations);
            }
            invitationCache.updateLastTimeChecked();
            invitationCache.close();
        }
    }

    /**
     * Any of the three lists may be null in the result.
     */
    private NetworkingDataFetchResult constructResultObject(List<Attendee> attendees,
                                                            List<Connection> connections,
                                                            List<Invitation> invitations) {
        NetworkingDataFetchResult result = new NetworkingDataFetchResult();
        result.setAttendees(attendees);
        result.setConnections(connections);
        result.setInvitations(invitations);
        return result;
    }



    /**
     * Inner class, so each instance is tied to the task that created it.
     */
    public class NetworkingDataFetchResult {

        private List<Attendee> mAttendees;
        private List<Connection> mConnections;
        private List<Invitation> mInvitations;

        public List<Attendee> getAttendees() {
            return mAttendees;
        }

        public void setAttendees(List<Attendee> mAttendees) {
            this.mAttendees = mAttendees;
        }

        public List<Connection> getConnections() {
            return mConnections;
        }

        public void setConnections(List<Connection> mConnections) {
            this.mConnections = mConnections;
        }

        public List<Invitation> getInvitations() {
            return mInvitations;
        }

        public void setInvitations(List<Invitation> mInvitations) {
            this.mInvitations = mInvitations;
        }
    }

}
