package com.sydato.android.app.activity.tour.media;

/**
 * Hears how the download of each of a tour's media files goes.
 */
public interface ProgressListener {

    void onUpdate(String url, long downloaded, long length, boolean done);

    void onComplete(String url, long downloaded);

    void onError(String url);
}
