/*
 * Single callback for each change of a playback state code.
 */
package com.sydato.android.app.activity.tour.audio;

/**
 * Told by AudioPlayerService each time its playback state (a PlaybackStateCompat.STATE_*) changes.
 */
public interface PlaybackListener {
    void onPlaybackStatusChanged(int status);
}
