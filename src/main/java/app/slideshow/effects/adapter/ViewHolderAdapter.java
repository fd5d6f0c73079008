/*
 * Generic base adapter that adds nothing to RecyclerView.Adapter.
 */
package app.slideshow.effects.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
