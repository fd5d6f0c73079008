/*
 * Text layer counterpart of StickerLayerCallback. Selection moves edit mode to the tapped view and
 * removal takes the given view out of mainLayout. Replacement does nothing.
 */
package app.editor.style;

import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;

import app.photo.video.maker.editor.sticker.StickerView;

public class TextLayerCallback implements StickerView.Listener {

    public final EditorActivity editor;
    public final StickerView overlay;

    public TextLayerCallback(EditorActivity editor, StickerView overlay) {
        this.editor = editor;
        this.overlay = overlay;
    }

    @Override
    public void onSelected(StickerView stickerView) {
        // As with stickers, inEditView must already hold a view, or this call fails.
        editor.inEditView.setInEdit(false);
        editor.inEditView = stickerView;
        stickerView.setInEdit(true);
    }

    @Override
    public void onRemoved() {
        editor.mainLayout.removeView(overlay);
    }

    @Override
    public void onReplaced(StickerView newStickerView) {

    }
}
