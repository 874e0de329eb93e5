/*
 * Marks the failure passed on after retries run out, keeping the last error as its cause.
 */
package com.sydato.android.rest;

import java.io.IOException;

public class TimeoutError extends IOException {

    public TimeoutError(Throwable cause) {
        super(cause);
    }

}
