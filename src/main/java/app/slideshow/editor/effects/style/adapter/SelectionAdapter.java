/*
 * Shares single-choice selection among the text panel's rows. Subclasses bind their rows, call
 * highlight, and set this adapter as each row's click listener.
 */
package app.slideshow.editor.effects.style.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.effects.adapter.ItemAdapter;

/**
 * The text panel's rows (colours, fonts): a tap highlights the row and hands valueAt(position) to
 * the listener; the other rows keep the default colour.
 */
public abstract class SelectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener {
    public ItemAdapter.ItemListener listener;
    public int defaultColor;
    public int selectedColor;
    /**
     * -1 means nothing is selected, so no row is highlighted until the first tap.
     */
    public int selectedPosition = -1;
    public RecyclerView recyclerView;

    public SelectionAdapter(ItemAdapter.ItemListener listener, int defaultColor, int selectedColor) {
        this.listener = listener;
        this.defaultColor = defaultColor;
        this.selectedColor = selectedColor;
    }

    /** What the listener gets for the row at position. */
    public abstract int valueAt(int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Keeps the RecyclerView so that onClick can turn a tapped view into its adapter position.
        this.recyclerView = recyclerView;
    }

    /** Colours a bound row by whether it is the selected one. */
    public void highlight(VH holder, int position) {
        holder.itemView.setBackgroundColor(position == selectedPosition ? selectedColor : defaultColor);
    }

    @Override
    public void onClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // NO_POSITION is returned for a view that no longer maps to an adapter row, such as one
        // being removed, so the tap is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous >= 0) {
            // notifyItemChanged rebinds the old and new rows, and their onBindViewHolder calls
            // highlight to swap the backgrounds. Tapping the selected row again still calls the
            // listener.
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
        listener.onItemSelected(valueAt(position));
    }
}
