/*
 * Shows int image resources in a RecyclerView with single selection marked by background color.
 * Each bind starts a Glide bitmap load into an ItemImageTarget and paints the row by comparing its
 * position with selectedPosition. A click repaints the previously selected row, reports the
 * position to the ItemListener and, when selectable is true, records and paints the new selection.
 * onAttachedToRecyclerView must run before clicks, since onClick looks up rows through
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

public class ItemAdapter extends ViewHolderAdapter implements View.OnClickListener {
    public static final String TAG = ItemAdapter.class.getSimpleName();
    public ItemListener listener;
    public RecyclerView recyclerView;
    public boolean selectable;
    public int unselectedColor;
    public int selectedColor;
    public View selectedView;

    public int[] items;
    public Context context;
    /**
     * Defaults to 0, so row 0 is painted selected before any click, even when selectable is false.
     */
    public int selectedPosition;

    public ItemAdapter(Context context, int[] items, ItemListener listener, int unselectedColor, int selectedColor, boolean selectable) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        this.selectable = selectable;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent);
    }

    public ItemViewHolder createHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler,
                null);
        final ItemViewHolder ItemHolder = new ItemViewHolder(view);
        view.setOnClickListener(this);
        return ItemHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder ItemHolder = (ItemViewHolder) holder;
        ItemHolder.index = items[position];

        // The row's earlier load is cancelled, so it cannot finish over this item's image.
        Glide.with(context).clear(ItemHolder.target);
        ItemHolder.target = Glide
                .with(context)
                .asBitmap()
                .load(ItemHolder.index)
                .into(new ItemImageTarget(ItemHolder));
        // Color is set on every bind because a recycled row keeps the color of the item it last
        // showed.
        if (selectedPosition == position) {
            ItemHolder.itemView.setBackgroundColor(selectedColor);
        } else {
            ItemHolder.itemView.setBackgroundColor(unselectedColor);
        }
    }

    @Override
    public void onClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // The old row is looked up by position and is null when it is off screen; its color is
        // then set on its next bind instead.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (holder != null) {
            View view2 = holder.itemView;
            if (view2 != null) {
                view2.setBackgroundColor(unselectedColor);
            }
        }

        if (selectedView != null) {
            // selectedView is read only here, to decide whether to log.
            Log.d(TAG, "selectedListItem " + position);
        }

        // The listener hears the position before selection state changes, including -1 when the
        // view has no adapter position.
        listener.onItemSelected(position);

        // With selectable false, the old row is repainted unselected but selectedPosition still
        // points at it, so its next bind paints it selected again.
        if (selectable) {
            selectedPosition = position;
            view.setBackgroundColor(selectedColor);
            selectedView = view;
        }
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public int index;
        public ImageView image;
        public ItemImageTarget target;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image_recycler);
        }
    }

    public interface ItemListener {
        void onItemSelected(int position);
    }
}
