/*
 * AdMob listener that waits until the interstitial closes and then opens the preview screen for a
 * fixed video path.
 */
package app.ads;

import android.content.Intent;

import com.fenrara.slideshowmaker.phototovideomaker.activity.PreviewVideoActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.SelectAudioActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Opens PreviewVideoActivity for videoPath when the ad closes.
 */
public class PreviewVideoAction extends AdListener {
    public final SelectAudioActivity activity;
    public final String videoPath;

    public PreviewVideoAction(SelectAudioActivity selectAudioActivity, String path) {
        this.activity = selectAudioActivity;
        this.videoPath = path;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(this.activity, PreviewVideoActivity.class);
        // Every preview opener in these files uses this same extra key for the video path.
        intent.putExtra("extra.video.entity", this.videoPath);
        this.activity.startActivity(intent);
    }
}
