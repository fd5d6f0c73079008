package app.slideshow.effects.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows the loaded bitmap in an ItemViewHolder's image, and takes it away when the load is
 * cleared.
 */
public class ItemImageTarget extends CustomTarget<Bitmap> {
        public final ItemAdapter.ItemViewHolder holder;

        public ItemImageTarget(ItemAdapter.ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onLoadCleared(Drawable drawable) {
            // A cleared load's bitmap goes back to Glide's pool, so the row stops showing it.
            holder.image.setImageDrawable(drawable);
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // The resource must be a Bitmap; anything else throws ClassCastException.
            Bitmap bitmap = (Bitmap) resource;
            holder.image.setImageBitmap(bitmap);
        }
    }
