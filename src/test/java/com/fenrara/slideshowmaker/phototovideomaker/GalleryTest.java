/*
 * Saves three photos in two folders under Pictures and opens the gallery from the home screen. The
 * tests check the album list, an album's photos, picks collected in the footer and the footer's
 * delete buttons. They also check the cap of 20 picks and the ordered paths that Done passes to
 * the editor, and that the gallery is empty when no media store answers. The grid starts on the
 * album list and tapping an album swaps in its photos; imageBack and back return from an album to
 * the album list. The fields hold the paths of the saved photos, so they can be compared with the
 * editor's list.
 */
package com.fenrara.slideshowmaker.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrara.slideshowmaker.phototovideomaker.activity.MainActivity;
import com.fenrara.slideshowmaker.phototovideomaker.gallery.GalleryActivity;
import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.common.util.FileUtils;
import app.gallery.GalleryAdapter;
import start.Device;

/** Albums from the media store, an album's photos, picking into the footer, Done. */
public class GalleryTest extends AppTestBase {

    /**
     * These fields stay null until openGallery runs. The empty-media-store test never sets them.
     */
    private File red;
    private File blue;
    private File green;

    /** Photos in two folders (Holiday: red, blue; Family: green), then Home, Make Video. */
    private GalleryActivity openGallery() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        red = Device.addPhoto(new File(pictures, "Holiday"), "h0.jpg", "red");
        blue = Device.addPhoto(new File(pictures, "Holiday"), "h1.jpg", "blue");
        green = Device.addPhoto(new File(pictures, "Family"), "f0.jpg", "green");
        return toGallery();
    }

    /** Home, Make Video. */
    private static GalleryActivity toGallery() throws Exception {
        MainActivity home = startHome();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.linearMakeVideo).performClick();
        Device.idle();
        GalleryActivity gallery = Device.follow(home, GalleryActivity.class);
        settle();
        return gallery;
    }

    /** Runs the main looper for a frame or two, so the grid lays its cells out. */
    private static void settle() {
        // Advancing the main looper's clock by 100 ms runs the layout and the posted tasks that
        // fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View cell(GalleryActivity gallery, int position) {
        // The child index equals the adapter position only while every cell fits on screen. That
        // holds here, with at most two cells.
        return gallery.photoGrid.getChildAt(position);
    }

    private static void tap(GalleryActivity gallery, int position) {
        // The position is passed as the item id too.
        gallery.photoGrid.performItemClick(cell(gallery, position), position, position);
        settle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String footerCount(GalleryActivity gallery) {
        // The count is looked up from the decor view, which holds the footer.
        return text(gallery.getWindow().getDecorView(), R.id.button_footer_count);
    }

    private static void deleteFromFooter(GalleryActivity gallery, int index) {
        // Every thumbnail in the footer has its own delete button, which removes that single pick.
        gallery.selectedImageLayout.getChildAt(index).findViewById(R.id.imageView_delete).performClick();
        settle();
    }

    private static ArrayList<String> editorPaths(GalleryActivity gallery) {
        gallery.findViewById(R.id.button_footer_count).performClick();
        // Reading the next started activity removes it from the shadow's queue, so each call can
        // be made once per Done.
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        // The picked paths travel in the "photo_id_list" string-list extra, in footer order.
        return next.getStringArrayListExtra("photo_id_list");
    }

    @Test
    public void photosPickedFromTwoAlbumsOpenTheEditorInOrder() throws Exception {
        GalleryActivity gallery = openGallery();
        assertEquals("Select an album", gallery.headerText.getText().toString());
        assertEquals(2, gallery.photoGrid.getChildCount());
        // Albums are listed with Holiday before Family, and each shows its photo count in
        // parentheses.
        assertEquals("Holiday", text(cell(gallery, 0), R.id.textView_path));
        assertEquals("(2)", text(cell(gallery, 0), R.id.textViewCount));
        assertEquals("Family", text(cell(gallery, 1), R.id.textView_path));
        assertEquals("(1)", text(cell(gallery, 1), R.id.textViewCount));
        // the album's cell shows its first photo's thumbnail from the media store
        ImageView thumbnail = cell(gallery, 0).findViewById(R.id.imageView);
        // The cell first holds a placeholder drawable while the thumbnail loads. The wait lasts
        // until that placeholder is replaced, for up to 10 seconds.
        Device.idleUntil(() -> !(thumbnail.getDrawable() instanceof GalleryAdapter.AsyncDrawable), 10000);
        Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // A strongly red centre pixel shows that the cell holds the red photo. On failure the
        // pixel's hex value is the message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);

        tap(gallery, 0);
        assertEquals("Holiday", gallery.headerText.getText().toString());
        assertEquals(2, gallery.photoGrid.getChildCount());
        // In a photo cell the album-name container is hidden but still takes up its space.
        assertEquals(View.INVISIBLE, cell(gallery, 0).findViewById(R.id.grid_item_text_container).getVisibility());
        tap(gallery, 1);
        tap(gallery, 0);
        // While an album is open, imageBack returns to the album list and does not finish the
        // gallery.
        gallery.findViewById(R.id.imageBack).performClick();
        settle();
        tap(gallery, 1);
        assertEquals("Family", gallery.headerText.getText().toString());
        tap(gallery, 0);
        // Two picks from Holiday and one from Family make a count of 3.
        assertEquals("3", footerCount(gallery));

        File frame = new File(FileUtils.getStorageDirectory(), ".0.jpg");
        File temp = new File(FileUtils.getWorkDirectory(), "temp.mp4");
        assertTrue(frame.createNewFile() && temp.createNewFile());
        // The paths follow the order of the picks. Holiday's cell 1 (blue) is first, then cell 0
        // (red), then Family's green.
        assertEquals(Arrays.asList(blue.getPath(), red.getPath(), green.getPath()), editorPaths(gallery));
        // The dummy frame and temp file were created before Done, so their absence shows that Done
        // empties the storage and work folders.
        assertFalse("the frames folder is emptied", frame.exists());
        assertFalse("the work folder is emptied", temp.exists());
    }

    @Test
    public void withoutAMediaStoreTheGalleryOpensEmpty() throws Exception {
        // With no provider under the media authority, the gallery's queries find nothing, and the
        // album list is empty.
        ShadowContentResolver.registerProviderInternal("media", null);
        GalleryActivity gallery = toGallery();
        assertEquals(0, gallery.photoGrid.getChildCount());
        gallery.findViewById(R.id.button_footer_count).performClick();
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFooterCountsEachPickUpToTwentyAndItsDeleteTakesThatOneBack() throws Exception {
        GalleryActivity gallery = openGallery();
        gallery.findViewById(R.id.button_footer_count).performClick();
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
        // With no picks, Done only shows a toast and starts nothing.
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The first tap opens Holiday. The next three pick cell 1 twice and cell 0 once, so the
        // footer holds [1, 1, 0].
        tap(gallery, 0);
        tap(gallery, 1);
        tap(gallery, 1);
        tap(gallery, 0);
        // A photo's badge shows how many times it appears in the footer, here 2 for cell 1.
        assertEquals("2", text(cell(gallery, 1), R.id.textViewSelectedItemCount));
        assertEquals(View.VISIBLE, cell(gallery, 1).findViewById(R.id.textViewSelectedItemCount).getVisibility());
        assertEquals("3", footerCount(gallery));

        // Deleting footer entry 0 removes one of cell 1's picks, leaving [1, 0].
        deleteFromFooter(gallery, 0);
        assertEquals(2, gallery.selectedImageLayout.getChildCount());
        assertEquals("2", footerCount(gallery));
        assertEquals("1", text(cell(gallery, 1), R.id.textViewSelectedItemCount));
        // Deleting the entry at index 1 removes cell 0's pick, leaving [1], so cell 0's badge
        // hides.
        deleteFromFooter(gallery, 1);
        assertEquals("1", footerCount(gallery));
        assertEquals(View.INVISIBLE, cell(gallery, 0).findViewById(R.id.textViewSelectedItemCount).getVisibility());
        assertEquals(View.VISIBLE, cell(gallery, 1).findViewById(R.id.textViewSelectedItemCount).getVisibility());

        // Nineteen more picks of cell 0 fill the footer to the cap of 20.
        for (int picked = 1; picked < 20; picked++) {
            tap(gallery, 0);
        }
        assertEquals("20", footerCount(gallery));
        tap(gallery, 0);
        assertEquals("You can select no more than 20 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(20, gallery.selectedImageLayout.getChildCount());
        // The refused 21st pick leaves cell 0's badge at 19.
        assertEquals("19", text(cell(gallery, 0), R.id.textViewSelectedItemCount));
        ArrayList<String> paths = editorPaths(gallery);
        assertEquals(20, paths.size());
        // Entry 0 is cell 1's photo (blue) and entry 1 is cell 0's photo (red).
        assertEquals(Arrays.asList(blue.getPath(), red.getPath()), paths.subList(0, 2));

        gallery.onBackPressed();
        settle();
        assertEquals("Select an album", gallery.headerText.getText().toString());
        assertEquals("Holiday", text(cell(gallery, 0), R.id.textView_path));
        // Back inside an album returns to the album list. Only imageBack on that list finishes the
        // gallery.
        assertFalse(gallery.isFinishing());
        gallery.findViewById(R.id.imageBack).performClick();
        assertTrue(gallery.isFinishing());
    }
}
