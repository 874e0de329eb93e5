/*
 * Adds download progress to a listed guide: the bundle size, and a fraction worked out from it.
 * The inherited Parcel code writes only HomeGuide's fields, so neither value survives parcelling.
 */
package com.sydato.android.home.model;

/**
 * A guide on the home feed while its bundle downloads; size is the bundle's size in bytes.
 */
public class HomeGuideDownloading extends HomeGuide {

    private long size;
    private float downloaded;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * The fraction of the bundle downloaded so far, 0 to 1.
     */
    public float getDownloaded() {
        return downloaded;
    }

    /**
     * Takes the bytes downloaded so far and keeps them as a fraction of size, as
     * util.GuideDownloading does: 250 of 1000 bytes gives 0.25.
     */
    public void setDownloaded(int downloaded) {
        // Float division, so size must be set first; with size 0 the result is NaN for 0 bytes and
        // Infinity otherwise.
        this.downloaded = (float) downloaded / size;
    }
}
