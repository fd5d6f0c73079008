/*
 * Handles a tap on one group icon of the emoji panel. It records the group as the fragment's
 * current one, resets the page counter, recolours every icon so only the tapped one stands out,
 * and then asks the fragment to rebuild its pages.
 */
package app.slideshow.maker.core.editor.sticker;

import android.view.View;

import app.emoji.sticker.EmojiStickerFragment;

import com.fenrara.slideshowmaker.phototovideomaker.R;

/**
 * Click on a group icon of the emoji panel: highlights that icon and shows the group's stickers
 * from their first page.
 */
public class EmojiClickListener implements View.OnClickListener {

    public final EmojiStickerFragment fragment;
    /**
     * Position of this listener's icon among iconLayout's children. It is compared with each
     * child's index to pick that child's colour.
     */
    public final int index;

    public EmojiClickListener(EmojiStickerFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        fragment.currentGroupIndex = index;
        // currentPage is static, so this reset applies to every fragment instance. It must happen
        // before refreshPages so that the new group opens at page 0.
        EmojiStickerFragment.currentPage = 0;
        for (int i = 0; i < fragment.iconLayout.getChildCount(); i++) {
            fragment.iconLayout.getChildAt(i).setBackgroundColor(i == index ?
                    fragment.getResources().getColor(R.color.colorPrimaryDark) :
                    fragment.getResources().getColor(R.color.bottomstripup));
        }
        fragment.refreshPages();
    }
}
