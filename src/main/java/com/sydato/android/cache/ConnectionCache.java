/*
 * Caches one user's connections, each stored under the guide id and the other user's legacy id.
 * Lookups return all connections, the users behind them, or the connections of one guide. Removal
 * finds an entry by connection id and deletes it by its rebuilt key.
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.NetworkingUtil;

import java.util.ArrayList;
import java.util.List;

public class ConnectionCache extends Cache {

    private static final String DB_NAME = "connections";

    public ConnectionCache(Context context, String userId) {
        super(context, String.format("%s:%s", DB_NAME, userId));
    }

    public List<Connection> getConnections() {
        return readAll(Connection.class);
    }

    public User getConnectionUser(String userId) {
        // Loads every cached connection and leaves the match to NetworkingUtil.
        List<Connection> cachedConnections = getConnections();
        return NetworkingUtil.getConnectionUser(cachedConnections, userId);
    }

    public List<User> getConnectionUsers() {
        List<Connection> cachedConnections = readAll(Connection.class);

        // Returns null, not an empty list, when nothing is cached, and a connection whose user is
        // null still adds a null.
        List<User> cachedConnectionUserList = null;
        if (cachedConnections != null && !cachedConnections.isEmpty()) {

            cachedConnectionUserList = new ArrayList<>();
            for (Connection connection : cachedConnections) {
                if (connection != null) {
                    cachedConnectionUserList.add(connection.getConnectionUser());
                }
            }
        }

        return cachedConnectionUserList;
    }

    /**
     * A prefix query on "dbName:guideId:" returns every connection of that guide. The trailing
     * separator keeps guide 12 from matching guide 123.
     */
    public List<Connection> getConnectionsForGuide(long guideId) {
        return readAll(Connection.class, constructKey(guideId) + ":");
    }

    public boolean removeConnection(long connectionId) {
        List<Connection> cachedConnectionList = getConnections();
        if (cachedConnectionList != null && !cachedConnectionList.isEmpty()) {
            // Scans linearly and deletes only the first connection with that id; returns false
            // when none matches or the delete fails.
            for (Connection o : cachedConnectionList) {
                if (o != null && o.getId() == connectionId) {
                    return this.delete(o);
                }
            }
        }

        return false;
    }

    @Override
    protected String generateKey(Object object) {
        Connection connection = (Connection) object;
        // A missing guide or user becomes the text "null", as in "5:null", so two such connections
        // of one guide share a key and the later write replaces the earlier.
        return String.format("%s:%s",
                connection.getConnectionGuide() != null ? connection.getConnectionGuide().getId() : "null",
                connection.getConnectionUser() != null ? connection.getConnectionUser().getIdLegacy() : "null");
    }

    private String constructKey(long guideId) {
        // Gives "connections:<userId>:<guideId>", which is the prefix of every key of that guide.
        return String.format("%s:%s", dbName, guideId);
    }
}
