/*
 * Pairs a placed sticker's view with its bitmap. Both fields are public and mutable, and the class
 * has no checks or behaviour.
 */
package app.photo.video.maker.editor.emoji.sticker;

import android.graphics.Bitmap;

import app.photo.video.maker.editor.sticker.StickerView;

/**
 * A sticker on the picture: its view in the editor's mainLayout and the bitmap it shows.
 */
public class StickerOverlay {
    public StickerView view;
    public Bitmap bitmap;

    public StickerOverlay(StickerView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }
}
