/*
 * Unchecked exception whose message names the layout, the view class it actually inflated to, and
 * the class that was expected.
 */
package com.sydato.bindableadapter.exception;

/**
 * Thrown when a delegate's layout inflates to a view of another class than the delegate's.
 */
public class LayoutWrongTypeException extends RuntimeException {
    public LayoutWrongTypeException(String layout, String expectedViewClass, String actualViewClass) {
        super("Layout " + layout + " inflates to " + actualViewClass + ", not to " + expectedViewClass);
    }
}
