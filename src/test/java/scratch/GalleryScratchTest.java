package scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.gallery.GalleryActivity;
import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.util.FileUtils;
import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class GalleryScratchTest {
    List<String> holiday = new ArrayList<>();
    List<String> family = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String[] colours = {"red", "green", "blue"};
        for (int i = 0; i < 3; i++) {
            holiday.add(ScratchMedia.jpeg(new File(pics, "Holiday"), "h" + i + ".jpg", colours[i]).getAbsolutePath());
        }
        for (int i = 0; i < 2; i++) {
            family.add(ScratchMedia.jpeg(new File(pics, "Family"), "f" + i + ".jpg", colours[i]).getAbsolutePath());
        }
        // as a scanner would: rows in the order the files were found
        List<String> all = new ArrayList<>(family);
        all.addAll(holiday);
        for (String p : all) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, p);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
    }

    void settle(GalleryActivity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tapGrid(GalleryActivity a, int position) {
        GridView grid = a.photoGrid;
        View child = grid.getChildAt(position - grid.getFirstVisiblePosition());
        assertNotNull("grid child " + position, child);
        grid.performItemClick(child, position, position);
        settle(a);
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void albumsPhotosPickRemoveDone() throws Exception {
        ActivityController<GalleryActivity> c = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity a = c.get();
        settle(a);
        // album list: Holiday (3), Family (2)
        assertEquals(2, a.photoGrid.getChildCount());
        assertEquals("Holiday", text(a.photoGrid.getChildAt(0), R.id.textView_path));
        assertEquals("(3)", text(a.photoGrid.getChildAt(0), R.id.textViewCount));
        assertEquals("Family", text(a.photoGrid.getChildAt(1), R.id.textView_path));
        assertEquals("(2)", text(a.photoGrid.getChildAt(1), R.id.textViewCount));
        assertEquals(View.INVISIBLE, a.photoGrid.getChildAt(0).findViewById(R.id.textViewSelectedItemCount).getVisibility());
        assertEquals("Select an album", a.headerText.getText().toString());

        // open Family
        tapGrid(a, 1);
        assertEquals("Family", a.headerText.getText().toString());
        assertEquals(2, a.photoGrid.getChildCount());
        assertEquals(View.INVISIBLE, a.photoGrid.getChildAt(0).findViewById(R.id.grid_item_text_container).getVisibility());

        // pick f0 twice, f1 once
        tapGrid(a, 0);
        tapGrid(a, 0);
        tapGrid(a, 1);
        LinearLayout footer = a.selectedImageLayout;
        assertEquals(3, footer.getChildCount());
        assertEquals("3", a.footerCountButton.getText().toString());
        View cell0 = a.photoGrid.getChildAt(0);
        assertEquals(View.VISIBLE, cell0.findViewById(R.id.textViewSelectedItemCount).getVisibility());
        assertEquals("2", text(cell0, R.id.textViewSelectedItemCount));

        // remove the first footer entry (f0)
        footer.getChildAt(0).findViewById(R.id.imageView_delete).performClick();
        settle(a);
        assertEquals(2, footer.getChildCount());
        assertEquals("2", a.footerCountButton.getText().toString());
        assertEquals("1", text(a.photoGrid.getChildAt(0), R.id.textViewSelectedItemCount));
        // remove f1 -> its badge hides
        footer.getChildAt(1).findViewById(R.id.imageView_delete).performClick();
        settle(a);
        assertEquals(View.INVISIBLE, a.photoGrid.getChildAt(1).findViewById(R.id.textViewSelectedItemCount).getVisibility());
        assertEquals(1, footer.getChildCount());

        // back to album list, open Holiday and pick h2, h0
        a.onBackPressed();
        settle(a);
        assertTrue(a.inAlbumList);
        assertEquals("Select an album", a.headerText.getText().toString());
        assertEquals(2, a.photoGrid.getChildCount());
        assertFalse(a.isFinishing());
        tapGrid(a, 0);
        assertEquals("Holiday", a.headerText.getText().toString());
        tapGrid(a, 2);
        tapGrid(a, 0);
        assertEquals(3, footer.getChildCount());

        // Done: frames and work folders emptied, editor opens with the paths in order
        File frame = new File(FileUtils.getStorageDirectory(), ".0.jpg");
        frame.createNewFile();
        File temp = new File(FileUtils.getWorkDirectory(), "x.txt");
        temp.createNewFile();
        a.footerCountButton.performClick();
        assertFalse(frame.exists());
        assertFalse(temp.exists());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(family.get(0), holiday.get(2), holiday.get(0)), next.getStringArrayListExtra("photo_id_list"));

        // back twice: album list, then the screen leaves
        a.backImage.performClick();
        assertTrue(a.inAlbumList);
        a.backImage.performClick();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void limitAndEmptyDone() throws Exception {
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        settle(a);
        a.footerCountButton.performClick();
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        tapGrid(a, 0);
        for (int i = 0; i < 20; i++) {
            tapGrid(a, i % 3);
        }
        assertEquals(20, a.selectedImageLayout.getChildCount());
        tapGrid(a, 1);
        assertEquals(20, a.selectedImageLayout.getChildCount());
        assertEquals("You can select no more than 20 photos", ShadowToast.getTextOfLatestToast());
        assertEquals("20", a.footerCountButton.getText().toString());
        assertEquals("7", text(a.photoGrid.getChildAt(0), R.id.textViewSelectedItemCount));
    }
}
