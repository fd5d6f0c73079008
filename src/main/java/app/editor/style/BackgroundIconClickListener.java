/*
 * Handles a tap on one group icon in BackgroundFragment. It resets every icon border to the
 * neutral colour, then marks the tapped icon and records its index in selectedIndex. Finally it
 * points the shared adapter at that group's thumbnails and redraws the list.
 */
package app.editor.style;

import android.view.View;

import com.fenrara.slideshowmaker.phototovideomaker.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BackgroundIconClickListener implements View.OnClickListener {

    public final BackgroundFragment fragment;
    public final int position;
    public final CircleImageView imageView;

    public BackgroundIconClickListener(BackgroundFragment fragment, int position, CircleImageView imageView) {
        this.fragment = fragment;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // Looks up icons by the ids 0 to size-1 that onCreateView assigned, so it needs each of
        // those ids to be present in iconContainer.
        for (int i = 0; i < this.fragment.items.size(); i++) {
            CircleImageView img = this.fragment.iconContainer.findViewById(i);
            img.setBorderColor(this.fragment.getResources().getColor(R.color.trgb_262626));
        }
        // Stored on the fragment so that a rebuilt view restores this group's highlight and
        // thumbnails.
        this.fragment.selectedIndex = this.position;
        this.imageView.setBorderColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
        // The adapter is given the group's own array, not a copy, before notifyDataSetChanged() is
        // called.
        int[] thumbnails = this.fragment.items.get(this.position).thumbnails;
        this.fragment.adapter.backgrounds = thumbnails;
        this.fragment.adapter.notifyDataSetChanged();
    }
}
