/*
 * Overlay that turns a tap anywhere on it into play or pause of its linked video view, and keeps a
 * centred play icon in step with playback. The link is set by the video view's setMediaController,
 * which also calls update; the view calls update again after each state change.
 */
package com.fenrara.slideshowmaker.phototovideomaker.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Play/pause control over a UniversalVideoView: a tap plays the video when it does not play and
 * pauses it when it plays; the play sign shows while it does not play.
 */
public class UniversalMediaController extends FrameLayout implements View.OnClickListener {
    public UniversalVideoView videoView;
    public final ImageView playPauseButton;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        playPauseButton = new ImageView(context);
        // 56 density-independent pixels, e.g. 112 px on a screen with density 2.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playPauseButton, new LayoutParams(size, size, Gravity.CENTER));
        setOnClickListener(this);
        update();
    }

    @Override
    public void onClick(View view) {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    public void update() {
        // With no linked view yet, it counts as not playing, so the play icon shows.
        boolean playing = videoView != null && videoView.isPlaying();
        playPauseButton.setVisibility(playing ? INVISIBLE : VISIBLE);
    }
}
