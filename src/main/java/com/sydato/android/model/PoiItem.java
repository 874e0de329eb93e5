/*
 * An immutable row: every field is final and set by the one constructor, which stores the values
 * unchecked, so any string may be null.
 */
package com.sydato.android.model;

/**
 * One row of a POI list or grid, read from the guide's POI query.
 */
public class PoiItem {

    /**
     * Boxed, so it can be null; unboxing a null into a long throws NullPointerException.
     */
    private final Long poiId;
    private final String poiName;
    private final String poiLabel;
    private final String snippet;
    private final String poiThumbnail;
    private final boolean canAddTodo;

    public PoiItem(Long poiId, String poiName, String poiLabel, String snippet, String poiThumbnail, boolean canAddTodo) {
        this.poiId = poiId;
        this.poiName = poiName;
        this.poiLabel = poiLabel;
        this.snippet = snippet;
        this.poiThumbnail = poiThumbnail;
        this.canAddTodo = canAddTodo;
    }

    public Long getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getPoiLabel() {
        return poiLabel;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getPoiThumbnail() {
        return poiThumbnail;
    }

    /** Whether the POI may be added to the to-do list (its addToDo column is 1). */
    public boolean isCanAddTodo() {
        return canAddTodo;
    }
}
