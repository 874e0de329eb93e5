/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: a query for objects of one class, with an optional predicate and sort order; run it with
 * LayerClient.executeQuery or executeQueryForCount.
 */
package com.layer.sdk.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Query<T> {
    private final Class<T> queryClass;
    private final Predicate predicate;
    private final SortDescriptor sortDescriptor;

    private Query(Class<T> queryClass, Predicate predicate, SortDescriptor sortDescriptor) {
        this.queryClass = queryClass;
        this.predicate = predicate;
        this.sortDescriptor = sortDescriptor;
    }

    public static <T> Builder<T> builder(Class<T> queryClass) {
        return new Builder<>(queryClass);
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    /** The candidates that match the predicate, in the sort order. */
    public List<T> apply(Collection<T> candidates) {
        List<T> result = new ArrayList<>();
        for (T item : candidates) {
            if (predicate == null || predicate.matches(item)) result.add(item);
        }
        if (sortDescriptor != null) Collections.sort(result, sortDescriptor.comparator());
        return result;
    }

    public static class Builder<T> {
        private final Class<T> queryClass;
        private Predicate predicate;
        private SortDescriptor sortDescriptor;

        private Builder(Class<T> queryClass) {
            this.queryClass = queryClass;
        }

        public Builder<T> predicate(Predicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder<T> sortDescriptor(SortDescriptor sortDescriptor) {
            this.sortDescriptor = sortDescriptor;
            return this;
        }

        public Query<T> build() {
            return new Query<>(queryClass, predicate, sortDescriptor);
        }
    }
}
