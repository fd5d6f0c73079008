package app.slideshow.effects.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Fills only the overlay alphaImage, so FilterAdapter's base image stays underneath.
 */
public class FilterImageTarget extends g.d.a.p.h.c {
        public final FilterAdapter.FilterViewHolder holder;

        public FilterImageTarget(FilterAdapter.FilterViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void f(Drawable drawable) {
        }

        @Override
        public void b(Object resource, g.d.a.p.i.d transition) {
            // The resource must be a Bitmap; anything else throws ClassCastException.
            Bitmap bitmap = (Bitmap) resource;
            holder.alphaImage.setImageBitmap(bitmap);
        }
    }
