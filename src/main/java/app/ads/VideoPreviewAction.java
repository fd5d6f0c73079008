package app.ads;

import android.content.Intent;

import com.fenrara.slideshowmaker.phototovideomaker.activity.PreviewVideoActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.StudioActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Opens the preview for the songList entry at position when the ad closes. The position is fixed at
 * creation, so the list must not change before then.
 */
public class VideoPreviewAction extends AdListener {
    public final StudioActivity activity;
    public final int position;

    public VideoPreviewAction(StudioActivity studioActivity, int position) {
        this.activity = studioActivity;
        this.position = position;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(this.activity, PreviewVideoActivity.class);
        intent.putExtra("extra.video.entity", this.activity.songList.get(this.position).getPath());
        this.activity.startActivity(intent);
    }
}
