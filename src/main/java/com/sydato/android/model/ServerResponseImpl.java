package com.sydato.android.model;

/**
 * Base of the account server's replies; each kind adds its own payload.
 */
public class ServerResponseImpl {
}
