/*
 * Handles a theme pick on the audio screen. Any index above 0 loads that entry of themeFrames
 * through Glide; the loaded bitmap is shown in borderImage and written to borderImagePath. Index 0
 * clears the border and turns merge mode off. Negative indexes change nothing.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrara.slideshowmaker.phototovideomaker.activity.SelectAudioActivity;

import app.slideshow.effects.adapter.ThemeAdapter;
import app.util.ImageUtils;

public class SelectAudioAltFilterListener implements ThemeAdapter.ThemeListener {
    public final SelectAudioActivity activity;

    public SelectAudioAltFilterListener(SelectAudioActivity selectAudioActivity) {
        this.activity = selectAudioActivity;
    }

    @Override
    public void onItemSelected(int index) {
        Log.d(SelectAudioActivity.TAG, "---- filter >> index: "+index);
        if (index > 0) {
            Glide.with(activity).asBitmap().load(activity.themeFrames[index]).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable drawable) {
                }

                @Override
                public void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
                    Bitmap bitmap = (Bitmap) obj;
                    activity.borderImage.setImageBitmap(bitmap);
                    // frameCurrentPath holds whatever path saveBitmap returns for the saved frame.
                    activity.frameCurrentPath = ImageUtils.saveBitmap(activity.borderImagePath, bitmap);
                }
            });
            // Set at once, while the bitmap arrives later. Until onResourceReady runs,
            // frameCurrentPath still holds its previous value.
            activity.isMergeMode = true;
        } else if (index == 0) {
            activity.borderImage.setImageResource(android.R.color.transparent);
            activity.isMergeMode = false;
        }
    }
}
