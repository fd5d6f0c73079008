/*
 * Lists filter thumbnails in a RecyclerView. Each int resource is loaded by Glide as a bitmap into
 * a FilterImageTarget, which draws it on the row's overlay image while the base image shows an
 * effect background. Clicks come back to this adapter, which turns the row position into a
 * resource from the owning fragment's selected filter group and hands it to the editor's
 * loadPrimaryImage. Row 0, or an unresolved position, loads the blank background. recyclerView
 * must be set by onAttachedToRecyclerView before any click.
 */
package app.slideshow.effects.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.fenrara.slideshowmaker.phototovideomaker.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.editor.style.BackgroundSelectCallback;
import app.editor.style.FilterFragment;

public class FilterAdapter extends ViewHolderAdapter implements View.OnClickListener {

    public RecyclerView recyclerView;
    public int[] filters;
    public FilterListener listener;
    public Context context;
    /**
     * Chooses the row look; it starts at 0, and only the values 0, 1 and 2 set the effect
     * background and overlay alpha.
     */
    public int style = 0;

    public FilterAdapter(Context context, int[] filters, FilterListener listener) {
        this.filters = filters;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent);
    }

    public FilterViewHolder createHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_filter, null);
        final FilterViewHolder holder = new FilterViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;

        // For other style values, a recycled row keeps the image and alpha it last had, and a new
        // row keeps its layout defaults.
        if (style == 0 || style == 1 || style == 2) {
            viewHolder.image.setImageResource(R.drawable.effect_bg);
            // At 0.3 alpha, the loaded filter bitmap shows faintly over the effect background.
            viewHolder.alphaImage.setAlpha(0.3f);
        }

        viewHolder.index = filters[position];

        // The row's earlier load is cancelled, so it cannot finish over this item's image.
        Glide.with(context).clear(viewHolder.target);
        viewHolder.target = Glide.with(context).asBitmap().load((viewHolder.index)).into(new FilterImageTarget(viewHolder));
    }

    @Override
    public void onClick(View view) {
        int index = recyclerView.getChildAdapterPosition(view);
        // A listener of any other type throws ClassCastException here.
        BackgroundSelectCallback callback = (BackgroundSelectCallback) listener;
        Log.d(FilterFragment.TAG, "---- index: " + index);
        // getChildAdapterPosition returns -1 for a view with no adapter position, so that case
        // also takes the blank branch.
        if (index > 0) {
            FilterFragment fragment = callback.owner;
            // The row position indexes the selected group's resources array rather than filters;
            // for example, row 4 loads resources[4].
            int filter = fragment.filterGroups.get(fragment.selectedIndex).resources[index];
            callback.owner.editor.loadPrimaryImage(filter);
        } else {
            callback.owner.editor.loadPrimaryImage(R.drawable.blank_bg);
        }
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public int index;
        /**
         * image carries the effect background, while alphaImage receives the Glide bitmap through
         * FilterImageTarget.
         */
        public CircleImageView image;
        public CircleImageView alphaImage;
        public FilterImageTarget target;

        public FilterViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image_recycler);
            alphaImage = itemView.findViewById(R.id.iv_image_alpha);
        }
    }


    public interface FilterListener {
    }
}
