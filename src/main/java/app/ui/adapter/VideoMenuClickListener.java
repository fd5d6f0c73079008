/*
 * Overflow button handler for a video row: it records the row's position in the adapter's
 * selectedPosition, then shows the menu_myvideo popup anchored to the overflow icon, with
 * VideoMenuCallback handling the chosen item.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.fenrara.slideshowmaker.phototovideomaker.R;

import androidx.appcompat.widget.PopupMenu;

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
        // Must be set before the popup opens, since the delete dialog's listener reads
        // selectedPosition to choose which video to remove.
        this.owner.selectedPosition = this.position;
        ImageView imageView = this.holder.overflow;
        PopupMenu popup = new PopupMenu(this.owner.activity, imageView);
        popup.getMenuInflater().inflate(R.menu.menu_myvideo, popup.getMenu());
        // VideoMenuCallback is an inner class and needs an adapter instance; its constructor
        // ignores the null argument.
        VideoListAdapter.VideoMenuCallback menuCallback = this.owner.new VideoMenuCallback(null);
        popup.setOnMenuItemClickListener(menuCallback);
        popup.show();
    }
}
