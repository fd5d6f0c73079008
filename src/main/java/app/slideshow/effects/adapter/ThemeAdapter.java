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

import com.fenrara.slideshowmaker.phototovideomaker.R;

/**
 * Same selection rules as ItemAdapter, but takes an Activity and extends RecyclerView.e_2
 * directly. selectedPosition starts at 0, so the first theme shows selected.
 */
public class ThemeAdapter extends RecyclerView.e_2<RecyclerView.a0> implements View.OnClickListener {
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
    public int a() {
        return themes.length;
    }

    /**
     * Keeps the recycler view for onClick. Until this runs, a click throws NullPointerException.
     */
    @Override
    public void c(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.a0 f(ViewGroup parent, int type) {
        // Passing parent lets the row take its layout parameters from it. false leaves attaching
        // the row to the recycler view.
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
    public void d(RecyclerView.a0 holder, final int position) {
        final ThemeViewHolder ThemeHolder = (ThemeViewHolder) holder;


        // A new target is made on every bind. It casts the resource to Bitmap, so any other type
        // throws.
        g.d.a.b
                .c(activity)
                .c(activity)
                .i()
                .y(themes[position])
                .u(new g.d.a.p.h.c() {
                    @Override
                    public void f(Drawable drawable) {
                    }

                    @Override
                    public void b(Object resource, g.d.a.p.i.d transition) {
                        Bitmap bitmap = (Bitmap) resource;
                        ThemeHolder.image.setImageBitmap(bitmap);
                    }

                });
        // Each bind sets the colour both ways, so reused rows drop stale highlights.
        if (selectedPosition == position) {
            ThemeHolder.b.setBackgroundColor(selectedColor);
        } else {
            ThemeHolder.b.setBackgroundColor(unselectedColor);
        }
    }

    @Override
    public void onClick(View view) {
        int position = recyclerView.H(view);
        // Clears the old highlight when its holder comes back. Otherwise the row is recoloured on
        // its next bind.
        RecyclerView.a0 holder = recyclerView.E(selectedPosition);
        if (holder != null) {
            View view2 = holder.b;
            if (view2 != null) {
                view2.setBackgroundColor(unselectedColor);
            }
        }

        if (selectedView != null) {
            Log.d(TAG, "selectedListItem " + position);
        }

        // Called on every click, even when selectable is false, before the highlight moves.
        listener.onItemSelected(position);

        // With selectable false, the old highlight was still cleared above, leaving no row
        // highlighted.
        if (selectable) {
            selectedPosition = position;
            view.setBackgroundColor(selectedColor);
            selectedView = view;
        }
    }

    /**
     * Keeps no index. The position comes only from the click.
     */
    public static class ThemeViewHolder extends RecyclerView.a0 {
        public ImageView image;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image_recycler);
        }
    }

    public interface ThemeListener {
        void onItemSelected(int position);
    }
}
