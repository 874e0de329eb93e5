/*
 * Immutable: both fields are final and set once in the constructor, so one header can be shared by
 * many rows.
 */
package com.sydato.android.model;

/**
 * The section a schedule row is grouped under: its key (the start time's local millis, or -2 for
 * all day, -1 for ending) and the text shown on the sticky header.
 */
public class Header {

    public final long id;
    public final String text;

    public Header(long id, String text) {
        this.id = id;
        this.text = text;
    }
}
