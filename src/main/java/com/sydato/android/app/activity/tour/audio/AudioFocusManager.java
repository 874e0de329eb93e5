/*
 * Requests and releases long-term music-stream audio focus for a single listener, reporting
 * whether the system granted each call.
 */
package com.sydato.android.app.activity.tour.audio;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusManager {

    private final AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    public AudioFocusManager(final Context context, final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.audioFocusChangeListener = audioFocusChangeListener;
    }

    public boolean requestFocus() {
        // Returns true only when focus is granted at once. Any other result gives false.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public boolean abandonFocus() {
        // Must be passed the same listener instance used in requestFocus for the system to release
        // that request.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(audioFocusChangeListener);
    }
}
