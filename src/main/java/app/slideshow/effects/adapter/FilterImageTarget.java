/*
 * Receives the loaded bitmap for a FilterViewHolder and puts it on the holder's alphaImage rather
 * than its base image, so it shows at the overlay's alpha above the effect background. When the
 * load is cleared, the given placeholder drawable replaces it.
 */
package app.slideshow.effects.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class FilterImageTarget extends CustomTarget<Bitmap> {
        public final FilterAdapter.FilterViewHolder holder;

        public FilterImageTarget(FilterAdapter.FilterViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onLoadCleared(Drawable drawable) {
            // A cleared load's bitmap goes back to Glide's pool, so the row stops showing it.
            holder.alphaImage.setImageDrawable(drawable);
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            Bitmap bitmap = (Bitmap) resource;
            holder.alphaImage.setImageBitmap(bitmap);
        }
    }
