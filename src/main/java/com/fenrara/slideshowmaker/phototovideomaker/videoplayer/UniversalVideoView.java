/*
 * Holds one MediaPlayer at a time and draws it on the view's surface. setVideoPath builds a fresh
 * player and prepares it asynchronously. Until onPrepared fires, start, pause and seekTo only
 * record intent in playWhenPrepared and seekWhenPrepared, and onPrepared applies that intent. The
 * surface may appear before or after the player, so both setVideoPath and surfaceCreated attach
 * it.
 */
package com.fenrara.slideshowmaker.phototovideomaker.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays a video file through MediaPlayer on its surface. A file set with setVideoPath plays once
 * it is prepared; its UniversalMediaController plays and pauses it.
 */
public class UniversalVideoView extends SurfaceView implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final String TAG = "UniversalVideoView";
    public MediaPlayer mediaPlayer;
    public UniversalMediaController mediaController;
    public SurfaceHolder surfaceHolder;
    /**
     * True only between onPrepared and the next release; it guards every call that needs a
     * prepared player.
     */
    public boolean prepared;
    public boolean playWhenPrepared;
    /**
     * Position in ms to seek to once prepared; 0 means no seek is pending.
     */
    public int seekWhenPrepared;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setMediaController(UniversalMediaController controller) {
        mediaController = controller;
        controller.videoView = this;
        controller.update();
    }

    public void setVideoPath(String path) {
        // Drops any previous player first, so only one player is ever held.
        release(false);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(path);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // Returns at once; onPrepared follows later through the player's callback.
            mediaPlayer.prepareAsync();
            playWhenPrepared = true;
        } catch (Exception e) {
            Log.w(TAG, "Unable to open " + path, e);
            // A bad path or a setup error leaves no player and clears the intent to play, so the
            // controller shows the play icon.
            release(true);
        }
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
        // Recorded even before preparing, so that onPrepared starts playback then.
        playWhenPrepared = true;
        updateController();
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playWhenPrepared = false;
        updateController();
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        } else {
            // Only the latest position is kept. Seeking to 0 before preparing records nothing,
            // since 0 means no seek.
            seekWhenPrepared = position;
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Releases the player; with clearTargetState a later prepare does not start playing either.
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            // reset stops playback and drops the data source before release frees the player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        if (clearTargetState) {
            playWhenPrepared = false;
        }
        updateController();
    }

    public void updateController() {
        if (mediaController != null) {
            mediaController.update();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Seeks before starting, so playback begins at the saved position.
        if (seekWhenPrepared != 0) {
            mp.seekTo(seekWhenPrepared);
            seekWhenPrepared = 0;
        }
        if (playWhenPrepared) {
            mp.start();
        }
        updateController();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clears the intent to play, so the controller shows the play icon again.
        playWhenPrepared = false;
        updateController();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "Error: " + what + "," + extra);
        release(true);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player does not draw to a destroyed surface; surfaceCreated
        // reattaches it.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
