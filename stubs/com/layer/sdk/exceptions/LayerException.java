/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: the error the client reports, unchecked as in the SDK.
 */
package com.layer.sdk.exceptions;

public class LayerException extends RuntimeException {
    public LayerException(String message) {
        super(message);
    }
}
