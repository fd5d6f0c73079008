/*
 * Keeps the editor's sticker layers in step with a sticker view. Selection moves edit mode to the
 * tapped view, and removal takes the overlay's view out of mainLayout. Replacement swaps in the
 * new view with the stored layout parameters.
 */
package app.editor.style;

import android.widget.RelativeLayout;

import app.photo.video.maker.editor.emoji.sticker.StickerOverlay;

import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;

import app.photo.video.maker.editor.sticker.StickerView;

public class StickerLayerCallback implements StickerView.Listener {

    public final EditorActivity editor;
    public final StickerOverlay overlay;
    public final RelativeLayout.LayoutParams layoutParams;

    public StickerLayerCallback(EditorActivity editor, StickerOverlay overlay, RelativeLayout.LayoutParams layoutParams) {
        this.editor = editor;
        this.overlay = overlay;
        this.layoutParams = layoutParams;
    }


    @Override
    public void onSelected(StickerView stickerView) {
        // Requires inEditView to be non-null, because the previous sticker is switched out of edit
        // mode before the new one takes over.
        editor.inEditView.setInEdit(false);
        editor.inEditView = stickerView;
        stickerView.setInEdit(true);
    }

    @Override
    public void onRemoved() {
        editor.mainLayout.removeView(overlay.view);
    }

    @Override
    public void onReplaced(StickerView newStickerView) {
        editor.mainLayout.removeView(overlay.view);
        // Reusing the stored layout parameters puts the new view where the old one was.
        editor.mainLayout.addView(newStickerView, layoutParams);
    }
}
