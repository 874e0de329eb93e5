/*
 * Unchecked exception whose message names the data class that no registered delegate covers.
 */
package com.sydato.bindableadapter.exception;

/**
 * Thrown when an item is added or bound whose class no registered delegate handles.
 */
public class DelegateNotFoundException extends RuntimeException {
    public DelegateNotFoundException(String dataClass) {
        super("No delegate is registered for data class " + dataClass);
    }
}
