package com.sydato.android.home.model;

/**
 * A guide on the home feed while its bundle downloads; size is the bundle's size in bytes.
 */
public class HomeGuideDownloading extends HomeGuide {

    private long size;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
