/*
 * Plain holder that pairs one group icon's resource id with the resource ids of that group's
 * stickers. The array is stored as passed, not copied.
 */
package app.slideshow.maker.core.util;

/**
 * One group of the emoji panel: the icon that picks the group and the sticker images it holds.
 */
public class StickerItem {
    public int iconResId;
    public int[] stickerResIds;

    public StickerItem(int iconResId, int[] stickerResIds) {
        this.iconResId = iconResId;
        this.stickerResIds = stickerResIds;
    }
}
