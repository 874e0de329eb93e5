/*
 * Pairs a generator that reads changes from one side with a store that writes incoming changes to
 * it, so a Channel can use the same node as a source or a target.
 */
package com.sydato.android.core.sync;

public class Node<T> {

    private final DataStore<T> dataStore;
    private final UpdateGenerator<T> updateGenerator;

    public Update<T> generateUpdate(long sinceTimestamp) {
        return updateGenerator.generate(sinceTimestamp);
    }

    public void applyUpdates(T updates) {
        dataStore.update(updates);
    }

    public Node(DataStore<T> dataStore, UpdateGenerator<T> updateGenerator) {
        this.dataStore = dataStore;
        this.updateGenerator = updateGenerator;
    }
}
