/*
 * Handles the "yes" button of the delete dialog. It closes the dialog, deletes the video file at
 * the adapter's selectedPosition, removes that entry and refreshes the list. When the last video
 * is gone it swaps the list for the empty view.
 */
package app.ui.adapter;

import android.app.Dialog;
import android.view.View;

import com.fenrara.slideshowmaker.phototovideomaker.activity.StudioActivity;

import app.common.util.FileUtils;

public class DeleteVideoClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final VideoListAdapter adapter;

    public DeleteVideoClickListener(VideoListAdapter videoAdapter, Dialog dialog) {
        this.adapter = videoAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // A selectedPosition past the end of the list only closes the dialog.
        if (this.adapter.videos.size() > this.adapter.selectedPosition) {
            FileUtils.deleteFile(this.adapter.videos.get(this.adapter.selectedPosition).getPath());
            this.adapter.videos.remove(this.adapter.selectedPosition);
            this.adapter.notifyDataSetChanged();
            // The empty view replaces the list only when this delete emptied it.
            if (this.adapter.videos.size() == 0) {
                StudioActivity studioActivity = this.adapter.activity;
                studioActivity.emptyView.setVisibility(View.VISIBLE);
                studioActivity.recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
