/*
 * Lets sync code compare rows by their edit and receive times without knowing the row type.
 */
package com.sydato.android.controller.sync.local;

/**
 * A row of the app database that is synced: when it was last edited here and when the server's
 * copy was last received.
 */
public interface GreenDaoSyncable {

    Long getEdited();

    Long getReceived();
}
