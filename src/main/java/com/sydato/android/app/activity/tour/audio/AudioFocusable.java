/*
 * Callback pair for gains and losses of audio focus.
 */
package com.sydato.android.app.activity.tour.audio;

/**
 * Told by AudioPlayerService when it gains or loses the audio focus.
 */
public interface AudioFocusable {
    void onGainedAudioFocus();

    void onLostAudioFocus();
}
