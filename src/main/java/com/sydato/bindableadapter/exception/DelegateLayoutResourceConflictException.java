/*
 * Unchecked exception whose message gives the layout resource in hexadecimal, so a resource of 255
 * reads as 0xff.
 */
package com.sydato.bindableadapter.exception;

/**
 * Thrown when a second delegate is registered for a layout resource that already has one.
 */
public class DelegateLayoutResourceConflictException extends RuntimeException {
    public DelegateLayoutResourceConflictException(int layoutResource) {
        super("A delegate for layout resource 0x" + Integer.toHexString(layoutResource) + " is already registered");
    }
}
