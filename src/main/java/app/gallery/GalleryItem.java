/*
 * Holds one grid cell's data: title and subtitle text, the MediaStore image id and rotation used
 * for the thumbnail, the activity that supplies the ContentResolver, and a selected-count badge.
 */
package app.gallery;

import android.app.Activity;

public class GalleryItem {

    public Activity activity;

    public int imageId;

    public int rotation;

    public int selectedCount = 0;

    public String subtitle;

    public String title;

    public GalleryItem(Activity act, String _title, String _subtitle, boolean isMusic, int _i_img,  int _rotation) {
        this.title = _title;
        this.subtitle = _subtitle;
        this.activity = act;
        this.imageId = _i_img;
        this.rotation = _rotation;
    }
}
