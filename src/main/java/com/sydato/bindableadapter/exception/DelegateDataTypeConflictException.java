/*
 * Unchecked exception whose message names the data class that already had a delegate registered.
 */
package com.sydato.bindableadapter.exception;

/**
 * Thrown when a second delegate is registered for a data class that already has one.
 */
public class DelegateDataTypeConflictException extends RuntimeException {
    public DelegateDataTypeConflictException(String dataClass) {
        super("A delegate for data class " + dataClass + " is already registered");
    }
}
