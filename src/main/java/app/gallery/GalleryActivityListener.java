/*
 * Wraps a GalleryActivity as a GalleryActivity.Host and keeps it in a public final field.
 */
package app.gallery;

import com.fenrara.slideshowmaker.phototovideomaker.gallery.GalleryActivity;

public class GalleryActivityListener implements GalleryActivity.Host {

    public final GalleryActivity activity;

    public GalleryActivityListener(GalleryActivity activity) {
        this.activity = activity;
    }
}
