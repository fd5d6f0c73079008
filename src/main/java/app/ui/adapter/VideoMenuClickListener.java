package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.fenrara.slideshowmaker.phototovideomaker.R;

import f.b.h.n0;

/**
 * Opens the overflow menu for one row of the video list.
 */
public class VideoMenuClickListener implements View.OnClickListener {
    public final VideoListAdapter.VideoViewHolder holder;
    public final VideoListAdapter owner;
    public final int position;

    public VideoMenuClickListener(VideoListAdapter videoAdapter, int position, VideoListAdapter.VideoViewHolder videoViewHolder) {
        this.owner = videoAdapter;
        this.position = position;
        this.holder = videoViewHolder;
    }

    @Override
    public void onClick(View view) {
        // Recorded before the menu appears, because DeleteVideoClickListener reads
        // selectedPosition to choose the file.
        this.owner.selectedPosition = this.position;
        ImageView imageView = this.holder.overflow;
        n0 popup = new n0(this.owner.activity, imageView);
        new f.b.g.f_2(popup.a).inflate(R.menu.menu_myvideo, popup.b);
        // VideoMenuCallback acts only on action_delete and ignores its argument.
        VideoListAdapter.VideoMenuCallback menuCallback = this.owner.new VideoMenuCallback(null);
        popup.e = menuCallback;
        if (!popup.d.f()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }
}
