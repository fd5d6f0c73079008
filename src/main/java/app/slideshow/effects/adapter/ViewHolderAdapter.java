package app.slideshow.effects.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds nothing. It gives the Background, Filter and Item adapters one shared base type.
 */
public class ViewHolderAdapter<VH extends RecyclerView.a0> extends RecyclerView.e_2<VH> {
}
