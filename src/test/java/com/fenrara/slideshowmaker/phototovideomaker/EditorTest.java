/*
 * Saves three photos in the camera folder and walks Home, Make Video, the album and three picks,
 * then Done, to reach the editor with three frames to make. One test saves each frame in turn and
 * checks that the counter advances and that the last save opens the duration screen. The other
 * test drives each editing panel, then the back-button path through the exit dialog. The helpers
 * tap and tapItem idle the looper after each click, so that posted work has run before the next
 * assertion.
 */
package com.fenrara.slideshowmaker.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrara.slideshowmaker.phototovideomaker.activity.DurationActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.MainActivity;
import com.fenrara.slideshowmaker.phototovideomaker.gallery.GalleryActivity;
import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.common.util.FileUtils;
import app.photo.video.maker.editor.sticker.StickerView;
import start.Device;

/** Each photo from the gallery is edited and saved as a frame, then the duration screen. */
public class EditorTest extends AppTestBase {

    /** Home, Make Video, the gallery's one album, three photos, Done. */
    private static EditorActivity editThreePhotos() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        Device.addPhoto(camera, "a.jpg", "red");
        Device.addPhoto(camera, "b.jpg", "green");
        Device.addPhoto(camera, "c.jpg", "blue");
        MainActivity home = startHome();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.linearMakeVideo).performClick();
        Device.idle();
        GalleryActivity gallery = Device.follow(home, GalleryActivity.class);
        GridView grid = gallery.findViewById(R.id.gridView);
        // i runs from -1 to 2, so position is 0, 0, 1 and 2. The first click opens the only album
        // and the next three pick its photos 0, 1 and 2.
        for (int i = -1; i < 3; i++) {
            int position = Math.max(i, 0);
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        // The footer's count button acts as Done and passes the picked photos to the editor.
        gallery.findViewById(R.id.button_footer_count).performClick();
        EditorActivity editor = Device.follow(gallery, EditorActivity.class);
        waitForPhoto(editor);
        return editor;
    }

    private static void waitForPhoto(EditorActivity editor) throws Exception {
        // The progress bar is hidden once the current photo has loaded. The wait fails after 10
        // seconds.
        Device.idleUntil(() -> editor.findViewById(R.id.progressBar).getVisibility() == View.GONE, 10000);
    }

    private static void tap(EditorActivity editor, int id) {
        editor.findViewById(id).performClick();
        Device.idle();
    }

    private static void tapItem(RecyclerView list, int position) {
        // getChildAt counts only the rows that are laid out, so position matches the adapter
        // position only while the list is scrolled to its top.
        list.getChildAt(position).performClick();
        Device.idle();
    }

    @Test
    public void eachPhotoIsSavedAsAFrameAndTheLastOpensTheDurationScreen() throws Exception {
        EditorActivity editor = editThreePhotos();
        TextView count = editor.findViewById(R.id.tv_frame_count);
        // The counter shows the current frame over the total, starting at 1/3.
        assertEquals("1/3", count.getText().toString());
        assertNotNull(editor.editedBitmap);

        for (int frame = 0; frame < 3; frame++) {
            // Frame n is written as ".n.jpg" in the storage folder, so the saves are .0.jpg,
            // .1.jpg and .2.jpg.
            File saved = new File(FileUtils.getStorageDirectory(), "." + frame + ".jpg");
            tap(editor, R.id.llSave);
            // The wait needs both the saved file and the progress dialog to be closed. That way
            // the size check and the next tap come only after the save has finished.
            Device.idleUntil(() -> saved.exists() && !editor.progressDialog.isShowing(), 10000);
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without loading the pixels.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(saved.getPath(), size);
            assertEquals(app.util.AppStartupHelper.screenWidth, size.outWidth);
            // Every saved frame is a square as wide as the screen.
            assertEquals(size.outWidth, size.outHeight);
            if (frame < 2) {
                waitForPhoto(editor);
                // After saving frame 0 the counter reads 2/3, and after frame 1 it reads 3/3. The
                // third save loads no further photo.
                assertEquals((frame + 2) + "/3", count.getText().toString());
            }
        }
        // The dialog is closed by now, but the shadow's list of shown dialogs still records that
        // it appeared.
        assertTrue("the progress dialog showed while saving", ShadowDialog.getShownDialogs().contains(editor.progressDialog));
        assertEquals(DurationActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePanelsChangeThePictureAndBackReturnsToTheMenu() throws Exception {
        EditorActivity editor = editThreePhotos();

        Bitmap photo = editor.editedBitmap;
        tap(editor, R.id.imageRotateRight);
        // A quarter turn swaps width and height, so the old height is the new width.
        assertEquals(photo.getHeight(), editor.editedBitmap.getWidth());
        tap(editor, R.id.imageFlipH);
        // The flip replaces the bitmap with a new object instead of changing the old one.
        assertNotSame(photo, editor.editedBitmap);

        tap(editor, R.id.iv_blur);
        SeekBar blur = editor.findViewById(R.id.sb_blur);
        Object blurred = editor.backgroundBlurView.getDrawable();
        blur.setProgress(5);
        // setProgress does not end a drag, so the listener's stop-tracking callback is called
        // directly, as when a finger lifts. The blur is checked only after that call.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        assertNotSame(blurred, editor.backgroundBlurView.getDrawable());

        tap(editor, R.id.iv_border);
        tapItem(editor.findViewById(R.id.recyclerView_Border), 1);
        // The chosen border is loaded into the secondary image view asynchronously, so the test
        // waits up to 5 seconds.
        Device.idleUntil(() -> editor.secondaryImageView.getDrawable() != null, 5000);

        tap(editor, R.id.iv_filter);
        tapItem(editor.findViewById(R.id.recyclerView_filter), 1);
        // The first non-default filter shows as the primary image at exactly 0.2 alpha. The float
        // comparison is exact.
        Device.idleUntil(() -> editor.primaryImageView.getAlpha() == 0.2f, 5000);

        tap(editor, R.id.iv_addtext);
        EditText text = editor.findViewById(R.id.ed_add_text);
        int stickers = editor.mainLayout.getChildCount();
        tap(editor, R.id.iv_done_text);
        // Done with empty text adds no sticker and returns the flipper to the menu, child 0.
        assertEquals("empty text adds no sticker", stickers, editor.mainLayout.getChildCount());
        assertEquals(0, editor.editorFlipper.getDisplayedChild());

        tap(editor, R.id.iv_addtext);
        text.setText("Hello");
        tapItem(editor.findViewById(R.id.recyclerView_color), 2);
        tapItem(editor.findViewById(R.id.recyclerView_font), 0);
        // 600 ms of clock time passes between picking the font and pressing Done.
        android.os.SystemClock.sleep(600);
        tap(editor, R.id.iv_done_text);
        assertEquals(stickers + 1, editor.mainLayout.getChildCount());
        // A newly added text sticker becomes the view being edited.
        assertTrue(editor.inEditView instanceof StickerView);

        tap(editor, R.id.iv_emoji);
        StickerView textSticker = editor.inEditView;
        // This is the first page of the emoji pager, and its first child is the emoji that gets
        // clicked.
        View page = ((androidx.viewpager.widget.ViewPager) editor.findViewById(R.id.viewPager_emoji)).getChildAt(0);
        ((android.view.ViewGroup) page).getChildAt(0).performClick();
        Device.idle();
        assertEquals(stickers + 2, editor.mainLayout.getChildCount());
        // The emoji sticker replaces the text sticker as the view being edited.
        assertNotSame(textSticker, editor.inEditView);

        editor.onBackPressed();
        // The first back press closes the open panel and returns to the menu.
        assertEquals(0, editor.editorFlipper.getDisplayedChild());
        editor.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Go Back", ((TextView) exit.findViewById(R.id.btnPositive)).getText().toString());
        exit.findViewById(R.id.btnNegative).performClick();
        // The negative button of the exit dialog keeps the editor open.
        assertTrue(!editor.isFinishing());
        editor.onBackPressed();
        // The exit dialog's positive button, "Go Back", finishes the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(editor.isFinishing());
    }
}
