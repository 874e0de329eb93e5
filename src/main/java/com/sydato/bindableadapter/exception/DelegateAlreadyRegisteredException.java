/*
 * Unchecked exception whose message names the data class and view class of the delegate that was
 * registered twice.
 */
package com.sydato.bindableadapter.exception;

/**
 * Thrown when the same delegate is registered twice.
 */
public class DelegateAlreadyRegisteredException extends RuntimeException {
    public DelegateAlreadyRegisteredException(String dataClass, String viewClass) {
        super("A delegate binding " + dataClass + " to " + viewClass + " is already registered");
    }
}
