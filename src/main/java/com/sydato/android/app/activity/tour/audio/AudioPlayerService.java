/*
 * Plays one audio URI through a MediaPlayer, exposes it to a media session and a notification, and
 * records play, pause and completion metrics. Clients bind through LocalBinder, use the setters,
 * then drive playback with playToggle, pause, the seek methods and stop. Start-command actions and
 * media buttons go through the session controller into the same methods. Audio focus changes, the
 * becoming-noisy broadcast and player errors pause playback or tear everything down. stop releases
 * the player, session and receiver and stops the service, while mediaUri and the stream type are
 * kept, so a later playToggle can rebuild the player.
 */
package com.sydato.android.app.activity.tour.audio;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.SparseArray;

import com.sydato.android.app.activity.tour.TourMetrics;
import com.sydato.android.controller.analytics.TrackerEvent;

import java.io.IOException;

public class AudioPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener {
    /**
     * Milliseconds skipped by the session's fast-forward and rewind callbacks.
     */
    private static final int SEEK_TIME = 15000;
    /**
     * Labels reported to metrics for each playback route, keyed by the PLAYBACK_* constants and
     * looked up with currentPlaybackMethod.
     */
    private static final SparseArray<String> PLAYBACK_METHOD_MAP = new SparseArray<String>() {
        {
            put(PLAYBACK_EARPIECE, "receiver");
            put(PLAYBACK_SPEAKER, "speaker");
            put(PLAYBACK_HEADPHONES, "headphones");
        }
    };

    /**
     * Actions handled by onStartCommand. handleIntent compares them case-insensitively, so the
     * mixed-case play/pause value still matches.
     */
    public static final String ACTION_PLAY = "com.sydato.android.action.PLAY";
    public static final String ACTION_PLAY_PAUSE = "com.sydato.android.action.Play_PAUSE";
    public static final String ACTION_PAUSE = "com.sydato.android.action.PAUSE";
    public static final String ACTION_FAST_FORWARD = "com.sydato.android.action.FAST_FORWARD";
    public static final String ACTION_REWIND = "com.sydato.android.action.REWIND";
    public static final String ACTION_STOP = "com.sydato.android.action.STOP";

    /**
     * Request code for the media-button PendingIntent built in initializeMediaSession.
     */
    public static final int REQUEST_CODE = 100;

    /**
     * Route codes held in currentPlaybackMethod, as returned by getAudioPlaybackMethod.
     */
    public static final int PLAYBACK_SPEAKER = 0;
    public static final int PLAYBACK_EARPIECE = 1;
    public static final int PLAYBACK_HEADPHONES = 2;

    /**
     * Returned on every bind, giving callers in the same process this service instance.
     */
    private final IBinder binder = new LocalBinder();

    private MediaPlayer mediaPlayer;
    /**
     * Source for every new player. Set by setMedia and kept across stop, so initializePlayer can
     * rebuild after a release.
     */
    private Uri mediaUri;

    private AudioFocusManager audioFocusManager;
    /**
     * Result of the last focus request or focus callback. playToggle only creates a missing player
     * while this is true.
     */
    private boolean audioFocusGranted = false;

    private HeadsetReceiver headsetReceiver;

    private MediaSessionCompat mediaSession;
    private MediaControllerCompat mediaController;

    private Handler handler;

    /**
     * Resume marker for metrics: -1 initially or after a stopped state, 0 after a pause, 1 when
     * playback starts again after a pause. It is reported as a resume only when positive.
     */
    private int didResume = -1;
    /**
     * Stream used when a player is built. STREAM_VOICE_CALL selects the hand-prepared player and
     * can make the route count as earpiece.
     */
    private int currentStreamType = AudioManager.STREAM_MUSIC;
    /**
     * Route captured when playback starts and used to label metrics events.
     */
    private int currentPlaybackMethod = PLAYBACK_SPEAKER;

    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private AudioFocusable audioFocusableListener;
    private PlaybackListener playbackListener;

    private TourMetrics tourMetrics;
    private AudioPlayerNotificationManager audioNotificationManger;
    private TrackerEvent trackerEvent;

    private AudioManager audioManager;
    /**
     * Wall-clock time of the last change to playing. Metrics durations are measured from it.
     */
    private long playbackStartTimestamp;
    private EarpieceSpeakerState earpieceSpeakerState;

    /**
     * Called once, when fadeOut has brought the volume to zero.
     */
    public interface AudioFadeCallback {

        void onFadeFinished();

    }

    public class LocalBinder extends Binder {

        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    /**
     * Pauses playback when the system reports that audio is becoming noisy, such as when
     * headphones are unplugged.
     */
    public class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                pause();
            }
        }
    }

    /**
     * Tells whether audio goes to the earpiece. This is true only on the voice-call stream with
     * speakerphone, Bluetooth SCO, Bluetooth A2DP and wired headset all off.
     */
    private class EarpieceSpeakerState {

        private AudioManager audioManager;

        public EarpieceSpeakerState(AudioManager audioManager) {
            this.audioManager = audioManager;
        }

        public boolean usingEarpieceSpeaker() {
            return routingToEarpiece();
        }

        private boolean routingToEarpiece() {
            return currentStreamType == AudioManager.STREAM_VOICE_CALL &&
                    !audioManager.isSpeakerphoneOn() &&
                    !audioManager.isBluetoothScoOn() &&
                    !audioManager.isBluetoothA2dpOn() &&
                    !audioManager.isWiredHeadsetOn();
        }
    }

    /**
     * Builds helpers that last for the life of the service. The player and session are created
     * later, on start or play.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        audioFocusManager = new AudioFocusManager(this, this);
        audioNotificationManger = new AudioPlayerNotificationManager(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        earpieceSpeakerState = new EarpieceSpeakerState(audioManager);
        tourMetrics = new TourMetrics();
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        // Takes the same teardown path as an explicit stop.
        stop();

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding ends playback, because stop releases everything and stops the service.
        stop();

        return super.onUnbind(intent);
    }

    /**
     * Each start command registers the headset receiver, makes sure a player and session exist,
     * and then passes the intent's action to the session controller.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerHeadsetReceiver();

        if (mediaPlayer == null) {
            initializePlayer();
        }

        // The session must exist before handleIntent, because handleIntent dereferences
        // mediaController.
        if (mediaSession == null) {
            initializeMediaSession();
        }

        handleIntent(intent);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only stores the URI. It takes effect when the next player is created.
     */
    public void setMedia(Uri audioFileUri) {
        mediaUri = audioFileUri;
    }

    public void setMediaMetaData(MediaMetadataCompat metaData) {
        audioNotificationManger.setMediaMetadata(metaData);
    }

    public void setTrackerEvent(TrackerEvent trackerEvent) {
        this.trackerEvent = trackerEvent;
    }

    public void setContentIntent(Intent contentIntent) {
        audioNotificationManger.setContentIntent(contentIntent);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setAudioFocusListener(AudioFocusable listener) {
        audioFocusableListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    /**
     * An unchanged stream does nothing. A change rebuilds the player on the new stream and
     * restores the position. If audio is playing, it is paused first, and an extra pause metric is
     * recorded when the current route is the earpiece.
     */
    public void setStreamType(int streamType) {
        boolean streamTypeChanged = streamType != currentStreamType;
        currentStreamType = streamType;

        if (streamTypeChanged) {
            if (isPlaying()) {
                if (currentPlaybackMethod == PLAYBACK_EARPIECE) {
                    trackAudioPaused();
                }

                pause();
            }

            // The old player is released before it is replaced. The new player only exists if
            // mediaUri is set, and otherwise mediaPlayer keeps the previous instance.
            int position = getCurrentPosition();
            if (mediaPlayer != null && mediaUri != null) {
                mediaPlayer.release();
            }
            initializePlayer();
            // The position is dropped if no player exists or if it falls outside 0..duration.
            seekToPosition(position);
        }
    }

    /**
     * Returns -1 when there is no player, otherwise the player's duration in milliseconds.
     */
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return -1;
        }
    }

    /**
     * Returns 0 when there is no player.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Moves forward by the given milliseconds, clamped at the duration. At 50000 of 60000, a 15000
     * skip lands at 60000 rather than 65000. Seeks the player rejects with IllegalStateException
     * are ignored.
     */
    public void seekForward(int position) {
        if (mediaPlayer != null) {
            int newPosition = mediaPlayer.getCurrentPosition() + position;

            try {
                if (newPosition <= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(newPosition);
                } else {
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
            } catch (IllegalStateException ignored) { }
        }
    }

    /**
     * Moves back by the given milliseconds, clamped at zero. At 9000, a 15000 rewind lands at 0.
     */
    public void seekBackward(int position) {
        if (mediaPlayer != null) {
            int newPosition = mediaPlayer.getCurrentPosition();

            try {
                newPosition -= position;

                if (newPosition >= 0) {
                    mediaPlayer.seekTo(newPosition);
                } else {
                    mediaPlayer.seekTo(0);
                }
            } catch (IllegalStateException ignored) { }
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Toggle reached from the session's play callback. Focus is requested on every call. A missing
     * player is rebuilt only when focus is granted, and that path also shows the notification and
     * starts this service. Pausing records a pause metric, and in both directions the new state is
     * published to the session.
     */
    public void playToggle() {
        requestAudioFocus();

        if (audioFocusGranted && mediaPlayer == null) {
            initializePlayer();
            startAudioService();
        }

        if (mediaSession == null) {
            initializeMediaSession();
        }

        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                trackAudioPaused();
            } else if (mediaPlayer != null) {
                mediaPlayer.start();
            }

            // Publishing the state also updates the metrics fields, and through the controller
            // callback it refreshes the notification and the client listener.
            updatePlaybackState();
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Acts only on a playing player, so calling it while paused publishes nothing and records no
     * metric.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.pause();
                updatePlaybackState();
            } catch (IllegalStateException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Full teardown that works from any state. It notifies stopped, cancels pending fade steps,
     * records a play metric, unregisters the receiver, releases the player, abandons focus,
     * releases the session and its controller callback, dismisses the notification and stops the
     * service.
     */
    public void stop() {
        if (playbackListener != null) {
            playbackListener.onPlaybackStatusChanged(PlaybackStateCompat.STATE_STOPPED);
        }

        // Drops queued fadeOut steps before the player they act on is released.
        handler.removeCallbacksAndMessages(null);

        if (mediaPlayer != null) {
            // Completion is judged from the position before stop and release clear it.
            trackAudioPlayed(isPlayCompletely());
        }

        unregisterHeadsetReceiver();

        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException exception) {
                exception.printStackTrace();
            }

            // release runs even when stop threw, so the native player is freed either way.
            mediaPlayer.release();
        }

        abandonAudioFocus();

        // Cleared so that isPlaying and the getters report no player, and playToggle rebuilds one.
        mediaPlayer = null;

        if (mediaController != null) {
            try {
                // An IllegalArgumentException from unregistering a callback that is not registered
                // is ignored.
                mediaController.unregisterCallback(mediaControllerCallback);
            } catch (IllegalArgumentException ignored) { }
        }

        mediaController = null;

        if (mediaSession != null) {
            mediaSession.release();
        }

        mediaSession = null;

        audioNotificationManger.dismissNotification();

        stopSelf();
    }

    /**
     * Any player error stops everything and then reports to the client's listener. Returning true
     * tells MediaPlayer the error was handled, so it does not also call the completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        audioFocusGranted = false;

        stop();

        if (errorListener != null) {
            errorListener.onError(mediaPlayer, what, extra);
        }

        return true;
    }

    /**
     * Permanent loss stops and releases everything. Transient loss, including loss that allows
     * ducking, only pauses. Gaining focus does not resume playback here; it only informs the
     * focusable listener.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioFocusGranted = true;

            if (audioFocusableListener != null) {
                audioFocusableListener.onGainedAudioFocus();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (audioFocusableListener != null) {
                audioFocusableListener.onLostAudioFocus();
            }

            audioFocusGranted = false;

            stop();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            if (audioFocusableListener != null) {
                audioFocusableListener.onLostAudioFocus();
            }

            audioFocusGranted = false;

            pause();
        }
    }

    /**
     * Lowers the player volume linearly from the current music-stream level to zero, one 100 ms
     * step at a time on the handler. With duration 1000 and device volume 0.8, the steps are 0.72,
     * 0.64 and so on, reaching 0 after ten steps. The callback then runs and pending handler work
     * is cleared.
     */
    public void fadeOut(final int duration, final AudioFadeCallback callback) {
        // A 0..1 fraction of the music stream's maximum, read once so the fade starts from the
        // level the user hears now.
        final float deviceVolume = getDeviceVolume();

        final Runnable runnable = new Runnable() {

            private float time = duration;
            private float volume = 0.0f;

            @Override
            public void run() {
                time -= 100;

                volume = deviceVolume * time / duration;

                mediaPlayer.setVolume(volume, volume);

                if (time > 0) {
                    handler.postDelayed(this, 100);
                } else {
                    if (callback != null) {
                        callback.onFadeFinished();
                    }

                    // Clears every message on the shared handler, not only this runnable.
                    handler.removeCallbacksAndMessages(null);
                }
            }

        };

        handler.postDelayed(runnable, 100);
    }

    private void seekToPosition(int position) {
        if (mediaPlayer != null && position >= 0 && position <= getDuration()) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Does nothing without a URI, so mediaPlayer keeps its previous value. It attaches the
     * internal completion listener and this service as error listener. The client's seek listener
     * is attached only if it was set before the player is built.
     */
    private void initializePlayer() {
        if (mediaUri != null) {
            mediaPlayer = createMediaPlayer();

            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(internalCompletionListener);
                mediaPlayer.setOnErrorListener(this);

                if (seekCompleteListener != null) {
                    mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                }

                if (currentStreamType == AudioManager.STREAM_VOICE_CALL) {
                    setPlaybackEarpieceInitialVolume();
                }
            }
        }
    }

    /**
     * Voice-call playback needs the stream type set before prepare, so that player is built and
     * prepared by hand. Other streams use MediaPlayer.create, which prepares on the default stream
     * and returns null on failure.
     */
    private MediaPlayer createMediaPlayer() {
        MediaPlayer player;

        if (currentStreamType == AudioManager.STREAM_VOICE_CALL) {
            player = new MediaPlayer();
            try {
                player.setDataSource(this, mediaUri);
                player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            player = MediaPlayer.create(this, mediaUri);
        }

        return player;
    }

    /**
     * Sets the voice-call stream to half its maximum, using integer division (e.g. 3 of 7), with
     * flags 0 so no volume UI appears.
     */
    private void setPlaybackEarpieceInitialVolume() {
        int maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxStreamVolume / 2, 0);
    }

    /**
     * Maps start-command actions onto session transport controls, whose callbacks then call
     * playToggle, pause, the seek methods or stop. Missing or unknown actions are ignored. Both
     * play actions call play, which toggles.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        if (action.equalsIgnoreCase(ACTION_PLAY) || action.equalsIgnoreCase(ACTION_PLAY_PAUSE)) {
            mediaController.getTransportControls().play();
        } else if (action.equalsIgnoreCase(ACTION_PAUSE)) {
            mediaController.getTransportControls().pause();
        } else if (action.equalsIgnoreCase(ACTION_FAST_FORWARD)) {
            mediaController.getTransportControls().fastForward();
        } else if (action.equalsIgnoreCase(ACTION_REWIND)) {
            mediaController.getTransportControls().rewind();
        } else if (action.equalsIgnoreCase(ACTION_STOP)) {
            mediaController.getTransportControls().stop();
        }
    }

    /**
     * Stores whether focus was granted. Later focus callbacks can overwrite it.
     */
    private void requestAudioFocus() {
       audioFocusGranted = audioFocusManager.requestFocus();
    }

    private void abandonAudioFocus() {
        audioFocusManager.abandonFocus();
    }

    /**
     * The receiver instance is reused so unregisterHeadsetReceiver removes the same object that
     * was registered.
     */
    private void registerHeadsetReceiver() {
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
        }

        IntentFilter headsetFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        try {
            registerReceiver(headsetReceiver, headsetFilter);
        } catch (IllegalArgumentException ignored) { }
    }

    /**
     * An IllegalArgumentException from unregistering a receiver that is not registered is ignored,
     * so stop can run more than once.
     */
    private void unregisterHeadsetReceiver() {
        try {
            if (headsetReceiver != null) {
                unregisterReceiver(headsetReceiver);
            }
        } catch (IllegalArgumentException ignored) { }
    }

    /**
     * Shows the notification for the current play state and starts this service with an intent
     * that has no action, so handleIntent returns at once.
     */
    private void startAudioService() {
        audioNotificationManger.showNotification(isPlaying());

        Intent audioServiceIntent = new Intent(this, AudioPlayerService.class);
        startService(audioServiceIntent);
    }

    /**
     * Creates an active session that handles media buttons and transport controls and routes them
     * to mediaSessionCallback. It also listens to its own controller so state changes refresh the
     * notification and the client listener. The session token goes to the notification manager.
     */
    private void initializeMediaSession() {
        PendingIntent mediaButtonReceiverComponent = PendingIntent.getBroadcast(this,
                REQUEST_CODE, new Intent(getApplicationContext(), AudioPlayerService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        ComponentName mediaButtonReceiver = new ComponentName(getPackageName(),
                AudioPlayerService.class.getName());
        mediaSession = new MediaSessionCompat(this, getClass().getName(), mediaButtonReceiver,
                mediaButtonReceiverComponent);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        mediaSession.setCallback(mediaSessionCallback);
        mediaSession.setActive(true);

        mediaController = mediaSession.getController();
        mediaController.registerCallback(mediaControllerCallback);

        audioNotificationManger.setMediaSessionToken(mediaSession.getSessionToken());
    }

    /**
     * Publishes the player state to the session and updates the metrics fields. Playing records
     * the start time and route and queues a played event. Paused records a played metric for that
     * stretch and marks the next play as a resume. With no player, the state is stopped with an
     * unknown position and the resume marker resets.
     */
    private void updatePlaybackState() {
        int playbackState;

        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();
        playbackStateBuilder.setActions(
                PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_FAST_FORWARD |
                        PlaybackStateCompat.ACTION_REWIND |
                        PlaybackStateCompat.ACTION_STOP
        );

        if (mediaSession != null && mediaPlayer != null) {
            playbackState = mediaPlayer.isPlaying() ?
                    PlaybackStateCompat.STATE_PLAYING :
                    PlaybackStateCompat.STATE_PAUSED;

            if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                // A first play leaves -1 unchanged, while a play after a pause turns 0 into 1.
                didResume = didResume < 0 ? didResume : 1;

                playbackStartTimestamp = System.currentTimeMillis();

                setCurrentPlaybackMethod();

                tourMetrics.enqueueAudioPlayed(trackerEvent);
            } else if (playbackState == PlaybackStateCompat.STATE_PAUSED) {
                // A pause closes a played stretch that did not complete.
                trackAudioPlayed(false);

                didResume = 0;
            }

            float speed = 1.0f;
            playbackStateBuilder.setState(playbackState, mediaPlayer.getCurrentPosition(), speed);

            mediaSession.setPlaybackState(playbackStateBuilder.build());
        } else if (mediaSession != null) {
            playbackState = PlaybackStateCompat.STATE_STOPPED;
            didResume = -1;

            playbackStateBuilder.setState(playbackState, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1);

            mediaSession.setPlaybackState(playbackStateBuilder.build());
        }
    }

    /**
     * Counts as complete when the position is 0 or equals a known positive duration.
     */
    private boolean isPlayCompletely() {
        int currentPosition = getCurrentPosition();
        int duration = getDuration();

        // With duration 60000, position 60000 or 0 gives true and 30000 gives false. With a
        // duration of -1 or 0, only position 0 gives true.
        return currentPosition == 0 || duration > 0 && currentPosition == duration;
    }

    private void trackAudioPlayed(boolean completed) {
        String playbackMethod = PLAYBACK_METHOD_MAP.get(currentPlaybackMethod);
        long duration = getPlaybackDuration();

        tourMetrics.trackAudioPlayed(playbackMethod, completed, didResume > 0, duration);
    }

    private void trackAudioPaused() {
        String playbackMethod = PLAYBACK_METHOD_MAP.get(currentPlaybackMethod);
        long duration = getPlaybackDuration();

        tourMetrics.trackAudioPaused(trackerEvent, playbackMethod, duration);
    }

    private long getPlaybackDuration() {
        // Milliseconds since playback last started. If it never started, this is measured from
        // timestamp 0.
        return System.currentTimeMillis() - playbackStartTimestamp;
    }

    /**
     * Earpiece takes priority over wired headset, and wired headset over speaker. Every other
     * case, including Bluetooth output, is reported as speaker.
     */
    private int getAudioPlaybackMethod() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (earpieceSpeakerState.usingEarpieceSpeaker()) {
            return PLAYBACK_EARPIECE;
        } else if (audioManager.isWiredHeadsetOn()) {
            return PLAYBACK_HEADPHONES;
        } else if (audioManager.isSpeakerphoneOn()) {
            return PLAYBACK_SPEAKER;
        }

        return PLAYBACK_SPEAKER;
    }

    /**
     * Refreshed only while playing, so a paused player keeps the last route.
     */
    private void setCurrentPlaybackMethod() {
        if (isPlaying()) {
            currentPlaybackMethod = getAudioPlaybackMethod();
        }
    }

    private float getDeviceVolume() {
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Runs for every state set on the session. It refreshes the notification for the current play
     * state and passes the state code to the client.
     */
    private MediaControllerCompat.Callback mediaControllerCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            audioNotificationManger.showNotification(isPlaying());

            if (playbackListener != null) {
                playbackListener.onPlaybackStatusChanged(state.getState());
            }

            super.onPlaybackStateChanged(state);
        }
    };

    /**
     * Session callbacks, reached from media buttons, the notification and handleIntent. Each one
     * hands off to the public playback methods.
     */
    private MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {

        @Override
        public void onPlay() {
            super.onPlay();
            playToggle();
        }

        @Override
        public void onPause() {
            super.onPause();
            pause();
            // A pause metric is recorded here even if the player was not playing.
            trackAudioPaused();
        }

        @Override
        public void onFastForward() {
            super.onFastForward();
            seekForward(SEEK_TIME);
        }

        @Override
        public void onRewind() {
            super.onRewind();
            seekBackward(SEEK_TIME);
        }

        @Override
        public void onStop() {
            super.onStop();
            stop();
        }
    };

    /**
     * Records a completed play before passing completion on to the client's listener.
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            trackAudioPlayed(true);

            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    };

}
