/*
 * Lists video themes, given as int image resources, in a RecyclerView with single selection shown
 * by background color. Each bind clears the row's previous Glide load, starts a new bitmap load
 * into an anonymous target stored on the ThemeViewHolder, and paints the row from
 * selectedPosition. A click unpaints the old selected row if it is on screen, reports the clicked
 * position to the ThemeListener and, when selectable, stores and paints the new selection.
 * onAttachedToRecyclerView must run first so that onClick can resolve positions.
 */
package app.slideshow.effects.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.fenrara.slideshowmaker.phototovideomaker.R;

/**
 * Same selection rules as ItemAdapter, but takes an Activity and extends RecyclerView.Adapter
 * directly. selectedPosition starts at 0, so the first theme shows selected.
 */
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public static final String TAG = ThemeAdapter.class.getSimpleName();
    public ThemeListener listener;
    public RecyclerView recyclerView;
    public boolean selectable;
    public int unselectedColor;
    public int selectedColor;
    public View selectedView;

    public int[] themes;
    public Activity activity;
    public int selectedPosition;

    public ThemeAdapter(Activity activity, int[] themes, ThemeListener listener, int unselectedColor, int selectedColor, boolean selectable) {
        this.activity = activity;
        this.themes = themes;
        this.listener = listener;
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        this.selectable = selectable;
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflating against parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it; RecyclerView attaches the row itself.
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.item_video_theme,
                        parent,
                        false);
        ThemeViewHolder holder = new ThemeViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Declared final so the anonymous target can capture it.
        final ThemeViewHolder ThemeHolder = (ThemeViewHolder) holder;


        // A new target is made on every bind, and the row's earlier one is cancelled, so a late
        // load cannot show another theme. It casts the resource to Bitmap, so any other type
        // throws.
        Glide.with(activity).clear(ThemeHolder.target);
        ThemeHolder.target = Glide
                .with(activity)
                .asBitmap()
                .load(themes[position])
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable drawable) {
                        // A cleared load's bitmap goes back to Glide's pool, so the row stops
                        // showing it.
                        ThemeHolder.image.setImageDrawable(drawable);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Bitmap bitmap = (Bitmap) resource;
                        ThemeHolder.image.setImageBitmap(bitmap);
                    }

                });
        // Painted on each bind because recycled rows keep the previous item's color.
        if (selectedPosition == position) {
            ThemeHolder.itemView.setBackgroundColor(selectedColor);
        } else {
            ThemeHolder.itemView.setBackgroundColor(unselectedColor);
        }
    }

    @Override
    public void onClick(View view) {
        // getChildAdapterPosition returns -1 when the view has no adapter position, and that value
        // reaches the listener unchanged.
        int position = recyclerView.getChildAdapterPosition(view);
        // Null when the old selected row is off screen; that row then gets its color from
        // selectedPosition on its next bind.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (holder != null) {
            View view2 = holder.itemView;
            if (view2 != null) {
                view2.setBackgroundColor(unselectedColor);
            }
        }

        // selectedView is read only here, to decide whether to log.
        if (selectedView != null) {
            Log.d(TAG, "selectedListItem " + position);
        }

        listener.onItemSelected(position);

        // With selectable false, the click is reported but selectedPosition stays, so that row is
        // painted selected again on its next bind.
        if (selectable) {
            selectedPosition = position;
            view.setBackgroundColor(selectedColor);
            selectedView = view;
        }
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        /**
         * Kept so the next bind of this holder can clear its pending load.
         */
        public CustomTarget<Bitmap> target;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image_recycler);
        }
    }

    public interface ThemeListener {
        void onItemSelected(int position);
    }
}
