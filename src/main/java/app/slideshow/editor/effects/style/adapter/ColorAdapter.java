/*
 * Supplies a fixed palette to a RecyclerView. Each row shows its colour as a ColorDrawable in the
 * inflated item layout, and SelectionAdapter handles the tap, the highlight and the listener call.
 */
package app.slideshow.editor.effects.style.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.effects.adapter.ItemAdapter;

import com.fenrara.slideshowmaker.phototovideomaker.R;

/**
 * The text panel's row of colour swatches. A tap highlights the swatch and hands its colour value
 * (not its position) to the listener.
 */
public class ColorAdapter extends SelectionAdapter<ColorAdapter.ColorViewHolder> {

    /**
     * Both the row count and the value each row reports come from this array, so its order is the
     * order on screen.
     */
    public int[] colors = {Color.WHITE, Color.BLACK, Color.rgb(229, 57, 53), Color.rgb(251, 140, 0),
            Color.rgb(253, 216, 53), Color.rgb(67, 160, 71), Color.rgb(30, 136, 229), Color.rgb(142, 36, 170),
            Color.rgb(216, 27, 96), Color.rgb(109, 76, 65)};

    public ColorAdapter(ItemAdapter.ItemListener listener, int defaultColor, int selectedColor) {
        super(listener, defaultColor, selectedColor);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler, null);
        // Every row shares this adapter as its click listener, and SelectionAdapter.onClick works
        // out which row was tapped from the view.
        view.setOnClickListener(this);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.image.setImageDrawable(new ColorDrawable(colors[position]));
        // Rebinding after a tap reapplies the background, which is how the previously selected
        // swatch loses its highlight.
        highlight(holder, position);
    }

    @Override
    public int valueAt(int position) {
        return colors[position];
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ColorViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image_recycler);
        }
    }
}
