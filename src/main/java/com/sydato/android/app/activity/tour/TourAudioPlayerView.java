/*
 * Renders play, forward and rewind buttons and a progress bar that drive an AudioPlayerService
 * handed in from outside. The constructor subscribes to the host activity's lifecycle so progress
 * polling stops on pause and resumes on resume; playback itself is stopped only when the activity
 * is finishing. The URI, metadata and tracker event are cached in fields so that setAudioService
 * can push them, together with every listener, into whichever service arrives. While audio plays,
 * a Handler re-runs updateProgress every 15 ms, and the completion, error, focus, seek and
 * playback-state callbacks swap the play/pause icon and stop or restart that polling.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.tour.audio.AudioFocusable;
import com.sydato.android.app.activity.tour.audio.AudioPlayerService;
import com.sydato.android.app.activity.tour.audio.PlaybackListener;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.util.DrawableUtil;

public class TourAudioPlayerView extends FrameLayout {

    /**
     * Null only in the layout editor; otherwise the constructor casts the context, so this view
     * must be inflated by an ObservableActivity or construction throws ClassCastException.
     */
    private final ObservableActivity activity;

    /**
     * Amount passed to seekForward/seekBackward on each tap of the forward or rewind button.
     */
    private final int SEEK_TIME = 15000;
    /**
     * Delay in milliseconds for Handler.postDelayed in updateProgress, so the bar is refreshed
     * roughly 66 times per second while playing.
     */
    private final long PROGRESS_UPDATE_RATE = 15;

    private ImageView playIcon;
    private ImageView forwardIcon;
    private ImageView rewindIcon;

    private View playToggleButton;
    private View forwardButton;
    private View rewindButton;

    private ProgressBar progressBar;

    private Uri audioUri;
    private MediaMetadataCompat mediaMetadata;
    private TrackerEvent trackerEvent;

    /**
     * Color resource id read by setThemeForIcons whenever an icon is tinted, including each
     * play/pause swap.
     */
    private int tintColor = R.color.app_bgd_icon_primary;

    private AudioPlayerService audioPlayerService;

    /**
     * Created on the constructing thread, so updateProgress runs on the UI thread and may touch
     * the progress bar directly; it stays null in edit mode.
     */
    private Handler progressHandler;

    public TourAudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            activity = null;
        } else {
            activity = (ObservableActivity) context;
            activity.activityObservable.register(activityObserver);
            progressHandler = new Handler();
        }
    }

    /**
     * Registered in the constructor and unregistered in onDetachedFromWindow.
     */
    private final ActivityDelegate.Observer activityObserver = new ActivityDelegate.Observer() {
        @Override
        public void onResume() {
            setCurrentProgress();
            startUpdatingProgress();
            super.onResume();
        }

        @Override
        public void onPause() {
            stopUpdatingProgress();
            super.onStop();
        }

        @Override
        public void onDestroy() {
            // isFinishing is false when the activity is only being recreated, so playback survives
            // that case and is stopped only when the activity is really going away.
            if (activity.isFinishing()) {
                cleanup();
            }

            super.onDestroy();
        }
    };

    private View.OnClickListener playToggleClickListenr = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            play();
        }
    };


    private View.OnClickListener forwardClickListenr = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (audioPlayerService != null) {
                audioPlayerService.seekForward(SEEK_TIME);
            }
        }
    };


    private View.OnClickListener rewindClickListenr = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (audioPlayerService != null) {
                audioPlayerService.seekBackward(SEEK_TIME);
            }
        }
    };


    /**
     * Fills the bar to the full duration; updateProgressView later sees progress equal to duration
     * and rewinds the bar to 0 when playback restarts.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            TourAudioPlayerView.this.togglePlayIcon(false);
            stopUpdatingProgress();
            progressBar.setProgress(audioPlayerService.getDuration());
            cleanup();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            TourAudioPlayerView.this.togglePlayIcon(false);
            // Returning true marks the error as handled, which per MediaPlayer's contract keeps
            // the completion listener from being called for it.
            return true;
        }
    };

    private AudioFocusable audioFocusableListener = new AudioFocusable() {

        @Override
        public void onGainedAudioFocus() {
            togglePlayIcon(audioPlayerService.isPlaying());
        }

        @Override
        public void onLostAudioFocus() {
            stopUpdatingProgress();
            togglePlayIcon(false);
        }
    };

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            // should only update progress if audio is not playing, because startUpdatingProgress() is called when audio starts playing
            if (!audioPlayerService.isPlaying()) {
                // Runs updateProgress through the view's own post so the bar shows the new
                // position even though the playing-time polling is not active.
                post(updateProgress);
            }
        }
    };

    private PlaybackListener playbackListener = new PlaybackListener() {
        @Override
        public void onPlaybackStatusChanged(int status) {
            // Stopped or no state resets the bar to the start; any other state resyncs the icon
            // and the bar with the service.
            if (status == PlaybackStateCompat.STATE_STOPPED || status == PlaybackStateCompat.STATE_NONE) {
                stopUpdatingProgress();
                progressBar.setProgress(0);
                togglePlayIcon(false);
            } else {
                TourAudioPlayerView.this.togglePlayIcon(audioPlayerService.isPlaying());
                setCurrentProgress();
            }
        }
    };

    /**
     * Does nothing until both a service and a URI are present; after toggling, updateProgressView
     * starts or stops polling to match the new state.
     */
    public void play() {
        if(audioPlayerService != null && isAudioAvailable()) {
            audioPlayerService.playToggle();
            updateProgressView();
        }
    }

    /**
     * Requires onFinishInflate to have run, because setMediaControlsEnabled touches the buttons; a
     * null URI greys out and disables all three controls.
     */
    public void setAudioUri(Uri uri) {
        audioUri = uri;
        if (audioPlayerService != null) {
            audioPlayerService.setMedia(audioUri);
        }
        setMediaControlsEnabled(isAudioAvailable());
    }

    public void setAudioMetadata(MediaMetadataCompat metadata) {
        mediaMetadata = metadata;
        if (audioPlayerService != null) {
            audioPlayerService.setMediaMetaData(mediaMetadata);
        }
    }

    public void setTrackerEvent(TrackerEvent event) {
        trackerEvent = event;
        if (audioPlayerService != null) {
            audioPlayerService.setTrackerEvent(trackerEvent);
        }
    }

    /**
     * Setters called before the service exists are not lost: their cached values are pushed here.
     * If the service is already playing, the progress UI picks up where it is. Passing null only
     * clears the reference.
     */
    public void setAudioService(AudioPlayerService audioPlayerService) {
        this.audioPlayerService = audioPlayerService;
        if (this.audioPlayerService != null) {
            this.audioPlayerService.setContentIntent(new Intent(getContext(), TourNavigationActivity.class));
            this.audioPlayerService.setOnCompletionListener(completionListener);
            this.audioPlayerService.setOnErrorListener(errorListener);
            this.audioPlayerService.setAudioFocusListener(audioFocusableListener);
            this.audioPlayerService.setOnSeekCompleteListener(seekCompleteListener);
            this.audioPlayerService.setPlaybackListener(playbackListener);
            this.audioPlayerService.setMedia(audioUri);
            this.audioPlayerService.setMediaMetaData(mediaMetadata);
            this.audioPlayerService.setTrackerEvent(trackerEvent);
            if (this.audioPlayerService.isPlaying()) {
                updateProgressView();
            }
        }
    }

    /**
     * Only STREAM_VOICE_CALL is honoured, and it also calls play(); every other value falls back
     * to STREAM_MUSIC. The activity's volume keys are pointed at the same stream.
     */
    public void setStreamType(int audioStream) {
        if (audioPlayerService != null) {
            if (audioStream == AudioManager.STREAM_VOICE_CALL) {
                audioPlayerService.setStreamType(AudioManager.STREAM_VOICE_CALL);
                activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                play();
            } else {
                audioPlayerService.setStreamType(AudioManager.STREAM_MUSIC);
                activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            }
        }
    }

    /**
     * Stops polling before stopping the service so no queued updateProgress runs against a stopped
     * player.
     */
    public void cleanup() {
        stopUpdatingProgress();
        if (audioPlayerService != null) {
            audioPlayerService.stop();
        }
    }

    /**
     * Re-tints all three icons immediately, so it needs inflated views; the play icon is reset to
     * the play triangle whatever the current state.
     */
    public void setIconTintColor(final int tintColor) {
        this.tintColor = tintColor;
        setThemeForIcons(playIcon, R.drawable.ic_play_triangle);
        setThemeForIcons(forwardIcon, R.drawable.ic_fast_forward);
        setThemeForIcons(rewindIcon, R.drawable.ic_rewind);
    }

    public boolean isAudioAvailable() {
        return audioUri != null;
    }

    public boolean isWiredHeadsetOn() {
        AudioManager manager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return manager.isWiredHeadsetOn();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        playIcon = (ImageView) findViewById(R.id.playIcon);
        playToggleButton = findViewById(R.id.play);
        playToggleButton.setOnClickListener(playToggleClickListenr);
        setThemeForIcons(playIcon, R.drawable.ic_play_triangle);

        forwardButton = findViewById(R.id.forward);
        forwardButton.setOnClickListener(forwardClickListenr);
        forwardIcon = (ImageView) findViewById(R.id.forwardIcon);
        setThemeForIcons(forwardIcon, R.drawable.ic_fast_forward);

        rewindButton = findViewById(R.id.rewind);
        rewindButton.setOnClickListener(rewindClickListenr);
        rewindIcon = (ImageView) findViewById(R.id.rewindIcon);
        setThemeForIcons(rewindIcon, R.drawable.ic_rewind);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Alpha runs 0–255, so 85 draws the progress drawable at about one third opacity.
        progressBar.getProgressDrawable().setAlpha(85);

        // Controls start disabled unless setAudioUri was called before inflation finished.
        setMediaControlsEnabled(audioUri != null);
    }

    @Override
    protected void onDetachedFromWindow() {
        activity.activityObservable.unregister(activityObserver);

        if (activity.isFinishing()) {
            cleanup();
        }

        super.onDetachedFromWindow();
    }

    private void togglePlayIcon(boolean playing) {
        setThemeForIcons(playIcon, playing ? R.drawable.ic_pause : R.drawable.ic_play_triangle);
    }

    /**
     * Example: a track of duration 120000 completes, and the completion listener leaves progress
     * at 120000; on the next play, progress equals duration, so the bar is reset to 0 before
     * polling resumes.
     */
    private void updateProgressView() {
        togglePlayIcon(audioPlayerService.isPlaying());

        if (audioPlayerService.isPlaying()) {
            int duration = audioPlayerService.getDuration();
            boolean audioFinished = progressBar.getProgress() == duration;
            if (audioFinished) {
                progressBar.setProgress(0);
            }

            progressBar.setMax(duration);

            startUpdatingProgress();
        } else {
            stopUpdatingProgress();
        }
    }

    private void setCurrentProgress() {
        // A negative duration from the service is treated as no media yet, and the bar is left
        // untouched.
        if (audioPlayerService != null && audioPlayerService.getDuration() >= 0) {
            int currentPosition = audioPlayerService.getCurrentPosition();
            progressBar.setProgress(currentPosition);
        }
    }

    private void startUpdatingProgress() {

        if (audioPlayerService == null || !audioPlayerService.isPlaying()) {
            return;
        }

        // Clearing first keeps at most one updateProgress chain alive, so repeated starts do not
        // multiply the polling rate.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.post(updateProgress);
    }

    private void stopUpdatingProgress() {
        // Removes everything queued on progressHandler, which ends the self-rescheduling
        // updateProgress chain.
        progressHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the position and reschedules itself every PROGRESS_UPDATE_RATE ms for as long as the
     * position is not past the duration; stopUpdatingProgress is what normally ends it.
     */
    private Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            int duration = audioPlayerService.getDuration();
            int currentPosition = audioPlayerService.getCurrentPosition();
            progressBar.setProgress(currentPosition);
            if (currentPosition <= duration) {
                progressHandler.postDelayed(this, PROGRESS_UPDATE_RATE);
            }
        }
    };

    private void setMediaControlsEnabled(boolean enabled) {
        // Disabled controls are drawn at half opacity and ignore clicks.
        playToggleButton.setAlpha(enabled ? 1f : 0.5f);
        playToggleButton.setEnabled(enabled);

        rewindButton.setAlpha(enabled ? 1f : 0.5f);
        rewindButton.setEnabled(enabled);

        forwardButton.setAlpha(enabled ? 1f : 0.5f);
        forwardButton.setEnabled(enabled);
    }

    private void setThemeForIcons(ImageView view, int drawableId) {
        view.setImageDrawable(DrawableUtil.tint(getContext(), drawableId, tintColor));
    }
}
