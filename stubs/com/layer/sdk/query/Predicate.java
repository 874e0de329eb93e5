/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: a condition on one property of the queried objects.
 */
package com.layer.sdk.query;

public class Predicate {
    public enum Operator {
        EQUAL_TO
    }

    private final Queryable.Property property;
    private final Operator operator;
    private final Object value;

    public Predicate(Queryable.Property property, Operator operator, Object value) {
        this.property = property;
        this.operator = operator;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    boolean matches(Object item) {
        Object actual = property.valueOf(item);
        switch (operator) {
            case EQUAL_TO:
            default:
                return actual == null ? value == null : actual.equals(value);
        }
    }
}
