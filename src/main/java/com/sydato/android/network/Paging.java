/*
 * hasNext tells whether next has another page to load.
 */
package com.sydato.android.network;

/**
 * A cursor to the next page of tweets.
 */
public interface Paging {

    boolean hasNext();

    /**
     * Starts loading the next page and returns the running request.
     */
    StatusRequest next();
}
