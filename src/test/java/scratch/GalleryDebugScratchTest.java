package scratch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class GalleryDebugScratchTest extends GalleryScratchTest {
    @Test
    public void debug() throws Exception {
        System.out.println("== build");
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        System.out.println("== settle");
        settle(a);
        Thread.sleep(1000);
        settle(a);
        ImageView iv = a.photoGrid.getChildAt(0).findViewById(R.id.imageView);
        System.out.println("== grid drawable " + iv.getDrawable());
        try {
            android.graphics.Bitmap b = android.provider.MediaStore.Images.Thumbnails.getThumbnail(a.getContentResolver(), 1, android.provider.MediaStore.Images.Thumbnails.MINI_KIND, null);
            System.out.println("== thumb " + b);
        } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("== tap album");
        tapGrid(a, 0);
        Thread.sleep(1000);
        settle(a);
        iv = a.photoGrid.getChildAt(0).findViewById(R.id.imageView);
        System.out.println("== grid drawable " + iv.getDrawable());
        System.out.println("== tap photo");
        tapGrid(a, 0);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView f = a.selectedImageLayout.getChildAt(0).findViewById(R.id.imageView);
        System.out.println("== footer drawable " + f.getDrawable());
    }
}
