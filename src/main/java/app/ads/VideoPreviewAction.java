package app.ads;

import android.content.Intent;

import com.fenrara.slideshowmaker.phototovideomaker.activity.PreviewVideoActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.StudioActivity;

/**
 * Opens the preview for the songList entry at position when e() runs. The position is fixed at
 * creation, so the list must not change before then.
 */
public class VideoPreviewAction extends g.e.b.d.a.c {
    public final StudioActivity activity;
    public final int position;

    public VideoPreviewAction(StudioActivity studioActivity, int position) {
        this.activity = studioActivity;
        this.position = position;
    }

    @Override
    public void e() {
        Intent intent = new Intent(this.activity, PreviewVideoActivity.class);
        intent.putExtra("extra.video.entity", this.activity.songList.get(this.position).getPath());
        this.activity.startActivity(intent);
    }

    @Override
    public void x() {
    }
}
