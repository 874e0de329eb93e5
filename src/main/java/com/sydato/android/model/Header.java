package com.sydato.android.model;

/**
 * A schedule list section: its id (the start time in milliseconds, -1 for "ending", -2 for all
 * day) and its title.
 */
public class Header {

    private final long id;
    private final String text;

    public Header(long id, String text) {
        this.id = id;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
