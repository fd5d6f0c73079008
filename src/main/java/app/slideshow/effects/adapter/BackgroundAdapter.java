/*
 * Lists background thumbnails in a RecyclerView, each an int resource that Glide loads as a bitmap
 * into a BackgroundImageTarget, which fills the row's image. Every row's clicks come back to this
 * adapter. It maps the row position to an entry of the fragment's selected item group and passes
 * that entry to the activity's loadBackgroundImage. Row 0, or a position that cannot be resolved,
 * passes -1 instead. onAttachedToRecyclerView must have run before any click, since onClick reads
 * recyclerView.
 */
package app.slideshow.effects.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.fenrara.slideshowmaker.phototovideomaker.R;

import app.editor.style.BackgroundAdapterCallback;
import app.editor.style.BackgroundFragment;

public class BackgroundAdapter extends ViewHolderAdapter implements View.OnClickListener {

    public RecyclerView recyclerView;
    public int[] backgrounds;
    /**
     * onClick casts this to BackgroundAdapterCallback, so any other implementation throws
     * ClassCastException on the first click.
     */
    public BackgroundListener listener;
    public Context context;

    public BackgroundAdapter(Context context, int[] backgrounds, BackgroundListener listener) {
        this.backgrounds = backgrounds;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return backgrounds.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackgroundViewHolder viewHolder = (BackgroundViewHolder) holder;
        // index holds the resource id itself, not the position; for example, position 2 stores
        // backgrounds[2].
        viewHolder.index = backgrounds[position];

        // The row's earlier load is cancelled, so it cannot finish over this item's image.
        Glide.with(context).clear(viewHolder.target);
        // Glide's into returns the target it was given, so the holder keeps it for the clear on
        // its next bind.
        viewHolder.target = Glide.with(context).asBitmap().load(viewHolder.index).into(new BackgroundImageTarget(viewHolder));
    }

    @Override
    public void onClick(View view) {
        // getChildAdapterPosition gives -1 when the view has no adapter position, and that value
        // falls to the else branch.
        int index = recyclerView.getChildAdapterPosition(view);
        BackgroundAdapterCallback callback = (BackgroundAdapterCallback) listener;
        Log.d(BackgroundFragment.TAG, "---- index: " + index);
        if (index > 0) {
            BackgroundFragment fragment = callback.fragment;
            // The position indexes the selected group's thumbnails array, not this adapter's
            // backgrounds, so thumbnails needs an entry for every clickable row; for example, a
            // click on row 3 sends thumbnails[3].
            int background = fragment.items.get(fragment.selectedIndex).thumbnails[index];
            callback.fragment.activity.loadBackgroundImage(background);
        } else {
            callback.fragment.activity.loadBackgroundImage(-1);
        }
    }

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public int index;
        public ImageView image;
        public BackgroundImageTarget target;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image_recycler);
        }
    }


    /**
     * Has no methods; the adapter uses it only through the cast in onClick.
     */
    public interface BackgroundListener {
    }
}
