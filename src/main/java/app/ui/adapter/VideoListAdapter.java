/*
 * RecyclerView adapter for the studio's saved videos. Each row shows the file name without ".mp4",
 * the formatted duration and a Glide thumbnail, plus an overflow button that opens a popup menu.
 * The delete item asks for confirmation in a dialog whose buttons are DismissDialogListener and
 * DeleteVideoClickListener. selectedPosition is the shared state that links them: the overflow
 * click writes it, and the delete button reads it.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.activity.StudioActivity;
import com.fenrara.slideshowmaker.phototovideomaker.model.MySongDetail;

import app.common.util.FileUtils;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public StudioActivity activity;
    /**
     * Stays -1 until an overflow button is tapped.
     */
    public int selectedPosition = -1;
    public List<MySongDetail> videos;

    public class VideoMenuCallback implements PopupMenu.OnMenuItemClickListener {

        /**
         * The argument is ignored; the callback only needs the outer adapter.
         */
        public VideoMenuCallback(VideoMenuClickListener videoMenuClickListener) {

        }

        // Asks for confirmation before the selected video is deleted
        public boolean onMenuItemClick(MenuItem item) {
            // Despite its name, this holds the item id, compared against the delete action.
            int groupId = item.getItemId();
            if (groupId == R.id.action_delete) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Because cancel and outside-touch dismissal are both off, only the two buttons
                // can close the dialog.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.layout_delete_dialog);
                dialog.setCanceledOnTouchOutside(false);
                dialog.findViewById(R.id.txt_no).setOnClickListener(new DismissDialogListener(VideoListAdapter.this, dialog));
                dialog.findViewById(R.id.txt_yes).setOnClickListener(new DeleteVideoClickListener(VideoListAdapter.this, dialog));
                dialog.show();
                return true;
            }
            // Other menu items are not handled here and are reported as not consumed.
            return false;
        }
    }


    public static class VideoViewHolder extends RecyclerView.ViewHolder {
         public TextView duration;
         public TextView title;
         public ImageView overflow;
         public ImageView thumbnail;

         public VideoViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            // The duration is shown in the view with id count.
            duration = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            overflow = (ImageView) view.findViewById(R.id.overflow);
        }
    }

    public VideoListAdapter(StudioActivity studioActivity, List<MySongDetail> list) {
        this.activity = studioActivity;
        this.videos = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        try {
            // A bad entry prints its stack trace instead of crashing. A null or non-numeric
            // duration only blanks the duration, so the rest of a reused row is still bound.
            MySongDetail mySongDetail = videos.get(position);
            // For example, "trip.mp4" becomes "trip". replace drops every ".mp4" in the name, not
            // only the suffix.
            videoViewHolder.title.setText(mySongDetail.getDisplay_name().replace(".mp4", ""));
            try {
                videoViewHolder.duration.setText(FileUtils.formatDuration(Long.parseLong(mySongDetail.getDuration())));
            } catch (NumberFormatException e) {
                videoViewHolder.duration.setText("");
            }
            Glide.with(activity).load(mySongDetail.getPath()).into(videoViewHolder.thumbnail);
            // The position is captured at bind time, so the menu acts on the row as it was bound.
            videoViewHolder.overflow.setOnClickListener(new VideoMenuClickListener(this, position, videoViewHolder));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Uses the list passed at construction, which the delete listener shrinks in place.
        return this.videos.size();
    }
}
