/*
 * Applies incoming updates locally in three steps. The conflict generator splits them against
 * existing data, the resolution strategy merges them back into a single set of updates, and
 * storage saves the result. The three parts must agree on the UPDATES and CONFLICTS types.
 */
package com.sydato.android.core.sync.local;

import com.sydato.android.core.sync.DataStore;

public class LocalDataStore<UPDATES, CONFLICTS> implements DataStore<UPDATES> {

    private final ConflictGenerator<UPDATES, CONFLICTS> conflictGenerator;
    private final ResolutionStrategy<UPDATES, CONFLICTS> resolutionStrategy;
    private final Storage<UPDATES> storage;

    @Override
    public void update(UPDATES updates) {

        CONFLICTS conflicts = conflictGenerator.generate(updates);

        UPDATES resolvedUpdates = resolutionStrategy.resolve(conflicts);

        // Only the resolved updates are stored, never the raw input.
        storage.store(resolvedUpdates);

    }

    public LocalDataStore(ConflictGenerator<UPDATES, CONFLICTS> conflictGenerator,
                          ResolutionStrategy<UPDATES, CONFLICTS> resolutionStrategy,
                          Storage<UPDATES> storage) {

        this.conflictGenerator = conflictGenerator;
        this.resolutionStrategy = resolutionStrategy;
        this.storage = storage;

    }
}
