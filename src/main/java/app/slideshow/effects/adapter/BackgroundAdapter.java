package app.slideshow.effects.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrara.slideshowmaker.phototovideomaker.R;

import app.editor.style.BackgroundAdapterCallback;
import app.editor.style.BackgroundFragment;

/**
 * Shows background thumbnails from an int array. The adapter itself is the click listener for
 * every row, so the clicked position is worked out when the click happens.
 */
public class BackgroundAdapter extends ViewHolderAdapter implements View.OnClickListener {

    public RecyclerView recyclerView;
    public int[] backgrounds;
    public BackgroundListener listener;
    public Context context;

    public BackgroundAdapter(Context context, int[] backgrounds, BackgroundListener listener) {
        this.backgrounds = backgrounds;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int a() {
        return backgrounds.length;
    }

    /**
     * Keeps the recycler view for onClick. Until this runs, recyclerView is null and a click
     * throws NullPointerException.
     */
    @Override
    public void c(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.a0 f(ViewGroup parent, int type) {
        return createHolder(parent);
    }

    public BackgroundViewHolder createHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_background, null);
        final BackgroundViewHolder holder = new BackgroundViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void d(RecyclerView.a0 holder, int position) {
        BackgroundViewHolder viewHolder = (BackgroundViewHolder) holder;
        // index holds the array value, not the row position.
        viewHolder.index = backgrounds[position];

        g.d.a.b.c(context).d(context).i().y(viewHolder.index).u(new BackgroundImageTarget(viewHolder));
    }

    @Override
    public void onClick(View view) {
        int index = recyclerView.H(view);
        // The listener passed to the constructor must be a BackgroundAdapterCallback, or this cast
        // throws ClassCastException.
        BackgroundAdapterCallback callback = (BackgroundAdapterCallback) listener;
        Log.d(BackgroundFragment.TAG, "---- index: " + index);
        // Position 0 or below sends -1. Any other position indexes the selected group's items, so
        // that array must be at least as long as this list.
        if (index > 0) {
            BackgroundFragment fragment = callback.fragment;
            int background = fragment.groups.get(fragment.selectedGroup).items[index];
            callback.fragment.preview.applyBackground(background);
        } else {
            callback.fragment.preview.applyBackground(-1);
        }
    }

    public static class BackgroundViewHolder extends RecyclerView.a0 {
        public int index;
        public ImageView image;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image_recycler);
        }
    }


    public interface BackgroundListener {
    }
}
