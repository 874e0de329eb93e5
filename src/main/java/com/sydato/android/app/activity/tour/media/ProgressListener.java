/*
 * Callbacks for one download's progress, completion and failure, each keyed by the file's URL.
 */
package com.sydato.android.app.activity.tour.media;

/**
 * Progress of one file of a MediaFileDownloader, by its URL.
 */
public interface ProgressListener {
    void onUpdate(String url, long downloaded, long length, boolean done);

    void onComplete(String url, long downloaded);

    void onError(String url);
}
