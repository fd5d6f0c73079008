package app.slideshow.effects.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows the loaded bitmap in a BackgroundViewHolder's image. f is left empty, so nothing changes
 * there.
 */
public class BackgroundImageTarget extends CustomTarget<Bitmap> {
        public final BackgroundAdapter.BackgroundViewHolder holder;

        public BackgroundImageTarget(BackgroundAdapter.BackgroundViewHolder holder) {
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
