/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: orders query results by one property.
 */
package com.layer.sdk.query;

import java.util.Comparator;

public class SortDescriptor {
    public enum Order {
        ASCENDING, DESCENDING
    }

    private final Queryable.Property property;
    private final Order order;

    public SortDescriptor(Queryable.Property property, Order order) {
        this.property = property;
        this.order = order;
    }

    @SuppressWarnings("unchecked")
    Comparator<Object> comparator() {
        return new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                Comparable<Object> x = (Comparable<Object>) property.valueOf(a);
                Comparable<Object> y = (Comparable<Object>) property.valueOf(b);
                int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return order == Order.ASCENDING ? result : -result;
            }
        };
    }
}
