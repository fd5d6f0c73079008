/*
 * Handles a tap on one group thumbnail of FilterFragment. It clears all group borders and stores
 * the tapped position in the fragment's selectedIndex. For positions 0 to 2 it also highlights the
 * icon and gives the adapter that group's resources and style. Any later position only clears the
 * borders.
 */
package app.editor.style;

import android.view.View;

import com.fenrara.slideshowmaker.phototovideomaker.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BackgroundOptionListener implements View.OnClickListener {

    public final FilterFragment owner;
    public final int position;
    public final CircleImageView imageView;

    public BackgroundOptionListener(FilterFragment owner, int position, CircleImageView imageView) {
        this.owner = owner;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < owner.filterGroups.size(); i++) {
            CircleImageView img = owner.thumbLayout.findViewById(i);
            img.setBorderColor(owner.getResources().getColor(R.color.trgb_262626));
        }
        owner.selectedIndex = this.position;
        // For positions 3 and above, selectedIndex still changes but nothing is highlighted and
        // the adapter keeps its current list.
        if (owner.selectedIndex < 3) {
            imageView.setBorderColor(owner.getResources().getColor(R.color.colorPrimaryDark));
            int[] filterList = owner.filterGroups.get(this.position).resources;
            // A group with no resources leaves its icon highlighted but the list unchanged.
            if (filterList != null) {
                owner.adapter.filters = filterList;
                // The style is the group's position, for example 1 when the second group is
                // tapped.
                owner.adapter.style = this.position;
                owner.adapter.notifyDataSetChanged();
            }
        }
    }
}
