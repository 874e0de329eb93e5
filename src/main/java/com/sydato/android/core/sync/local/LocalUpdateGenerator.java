/*
 * Builds an update from local changes made after a given time, tagged with a timestamp taken from
 * the provider.
 */
package com.sydato.android.core.sync.local;

import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.core.sync.Update;
import com.sydato.android.core.sync.UpdateGenerator;

public class LocalUpdateGenerator<T> implements UpdateGenerator<T> {

    private final Filter<T> filter;
    private final TimestampProvider updateStamper;

    @Override
    public Update<T> generate(long sinceTimestamp) {

        // Taken before the filter reads, so the stamp is no later than any change made while the
        // read runs, and such changes fall inside the next sync's range.
        long timestamp = updateStamper.getTimestamp();

        T update = filter.getUpdates(sinceTimestamp);

        return new Update<>(update, timestamp);

    }

    public LocalUpdateGenerator(Filter<T> filter, TimestampProvider updateStamper) {
        this.filter = filter;
        this.updateStamper = updateStamper;
    }
}
