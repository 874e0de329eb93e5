package com.sydato.android.model;

/**
 * A row of a list module: a point of interest with its label, search snippet and thumbnail, and
 * whether it can go on the to-do list.
 */
public class PoiItem {

    private final long poiId;
    private final String poiName;
    private final String poiLabel;
    private final String snippet;
    private final String poiThumbnail;
    private final boolean canAddTodo;

    public PoiItem(long poiId, String poiName, String poiLabel, String snippet, String poiThumbnail, boolean canAddTodo) {
        this.poiId = poiId;
        this.poiName = poiName;
        this.poiLabel = poiLabel;
        this.snippet = snippet;
        this.poiThumbnail = poiThumbnail;
        this.canAddTodo = canAddTodo;
    }

    public long getPoiId() {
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

    public boolean isCanAddTodo() {
        return canAddTodo;
    }
}
