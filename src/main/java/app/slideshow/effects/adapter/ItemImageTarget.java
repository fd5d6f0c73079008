package app.slideshow.effects.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows the loaded bitmap in an ItemViewHolder's image. f does nothing.
 */
public class ItemImageTarget extends CustomTarget<Bitmap> {
        public final ItemAdapter.ItemViewHolder holder;

        public ItemImageTarget(ItemAdapter.ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onLoadCleared(Drawable drawable) {
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // The resource must be a Bitmap; anything else throws ClassCastException.
            Bitmap bitmap = (Bitmap) resource;
            holder.image.setImageBitmap(bitmap);
        }
    }
