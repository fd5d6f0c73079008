/*
 * Applies the overlay chosen by index in the item list. An index above 0 loads borderIds[index] as
 * a bitmap with Glide and puts it into secondaryImageView once it is ready. Index 0 sets a
 * transparent drawable instead, and negative indexes are ignored.
 */
package app.editor.style;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.slideshow.effects.adapter.ItemAdapter;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;

public class FilterSelectListener implements ItemAdapter.ItemListener {

    public final EditorActivity editor;

    public FilterSelectListener(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onItemSelected(int index) {
        Log.d(editor.TAG, "---- filter >> index: " + index);
        if (index > 0) {
            // The index must be below borderIds.length. Loading is asynchronous, so the image
            // appears in secondaryImageView only when onResourceReady runs.
            Glide.with(editor).asBitmap().load(editor.borderIds[index]).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Bitmap bitmap = (Bitmap) resource;
                    editor.secondaryImageView.setImageBitmap(bitmap);
                }
            });
        } else if (index == 0) {
            editor.secondaryImageView.setImageResource(R.drawable.transparent);
        }
    }
}
