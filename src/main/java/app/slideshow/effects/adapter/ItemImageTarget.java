package app.slideshow.effects.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Shows the loaded bitmap in an ItemViewHolder's image. f does nothing.
 */
public class ItemImageTarget extends g.d.a.p.h.c {
        public final ItemAdapter.ItemViewHolder holder;

        public ItemImageTarget(ItemAdapter.ItemViewHolder holder) {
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
