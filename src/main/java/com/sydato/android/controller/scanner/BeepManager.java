/*
 * Gives one beep and vibration per call. The sound is a prepared MediaPlayer when setBeepSound
 * succeeded, and a platform tone otherwise. The vibration runs only when the device has a
 * vibrator. This class owns the player, and release must free it, as CaptureActivity does in
 * onDestroy.
 */
package com.sydato.android.controller.scanner;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.util.Log;

import java.io.IOException;

/**
 * The scanner's feedback on a read code: a short beep (or the guide's own sound, once set) and a
 * short vibration.
 */
public class BeepManager {

    private static final String TAG = "BeepManager";
    private static final long VIBRATE_MILLIS = 200L;

    private final Context context;
    private MediaPlayer sound;

    public BeepManager(Context context) {
        // Keeps the application context, so the manager holds no reference to the activity that
        // created it.
        this.context = context.getApplicationContext();
    }

    /** Plays the sound file at path instead of the beep; a file that can't be played keeps the beep. */
    public void setBeepSound(String path, Context context) {
        // Frees any earlier player first, so a failed load also drops a previous custom sound and
        // falls back to the tone.
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            // Assigned only after prepare succeeds, so sound never holds a player that isn't
            // ready.
            sound = player;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Can't play " + path, e);
            // The failed player is freed here, since nothing else keeps a reference to it.
            player.release();
        }
    }

    public void playBeepSoundAndVibrate() {
        if (sound != null) {
            // Rewinds, so every read replays the sound from the start.
            sound.seekTo(0);
            sound.start();
        } else {
            // A new ToneGenerator for each beep, playing 150 ms of the beep tone on the
            // notification stream.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    public void release() {
        if (sound != null) {
            // Set to null, so a second release or a later play doesn't touch the freed player.
            sound.release();
            sound = null;
        }
    }
}
