package app.ads;

import android.content.Intent;

import com.fenrara.slideshowmaker.phototovideomaker.activity.PreviewVideoActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.SelectAudioActivity;

/**
 * Opens PreviewVideoActivity for videoPath when e() runs; x() does nothing.
 */
public class PreviewVideoAction extends g.e.b.d.a.c {
    public final SelectAudioActivity activity;
    public final String videoPath;

    public PreviewVideoAction(SelectAudioActivity selectAudioActivity, String path) {
        this.activity = selectAudioActivity;
        this.videoPath = path;
    }

    @Override
    public void e() {
        Intent intent = new Intent(this.activity, PreviewVideoActivity.class);
        // The preview screen reads the path from "extra.video.entity", the same key the studio
        // screens use.
        intent.putExtra("extra.video.entity", this.videoPath);
        this.activity.startActivity(intent);
    }

    @Override
    public void x() {
    }
}
