/*
 * Carries the StudioActivity for VideoListListener, whose click handler casts its callback to this
 * class to reach the activity.
 */
package app.ads;

import com.fenrara.slideshowmaker.phototovideomaker.activity.StudioActivity;

import app.ui.adapter.VideoListListener;

public class StudioClickTarget implements VideoListListener.ItemClickTarget {
    public final StudioActivity activity;

    public StudioClickTarget(StudioActivity studioActivity) {
        this.activity = studioActivity;
    }
}
