package app.slideshow.effects.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Shows the loaded bitmap in a BackgroundViewHolder's image. f is left empty, so nothing changes
 * there.
 */
public class BackgroundImageTarget extends g.d.a.p.h.c {
        public final BackgroundAdapter.BackgroundViewHolder holder;

        public BackgroundImageTarget(BackgroundAdapter.BackgroundViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void f(Drawable drawable) {
        }

        @Override
        public void b(Object resource, g.d.a.p.i.d transition) {
            // The resource must be a Bitmap; anything else throws ClassCastException.
            Bitmap bitmap = (Bitmap) resource;
            holder.image.setImageBitmap(bitmap);
        }
    }
