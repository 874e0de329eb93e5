/*
 * Unchecked, so intent creation can fail with a message without callers having to declare it.
 */
package com.sydato.android.controller.urilauncher;

/**
 * Thrown when a module name of a link has no activity in this app.
 */
public class CouldNotCreateIntentException extends RuntimeException {

    public CouldNotCreateIntentException(String message) {
        super(message);
    }
}
