package scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.activity.PreviewVideoActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.StudioActivity;
import com.fenrara.slideshowmaker.phototovideomaker.model.AdsDataModel;
import com.fenrara.slideshowmaker.phototovideomaker.model.AdsModel;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import app.common.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class StudioScratchTest {
    File older, newer;

    @After
    public void tearDown() {
        Constant.adsModel = null;
    }

    void makeVideos() throws Exception {
        File out = new File(FileUtils.getOutputDirectory());
        older = ScratchMedia.mp4(out, "older.mp4", 2);
        newer = ScratchMedia.mp4(out, "newer.mp4", 65);
        older.setLastModified(System.currentTimeMillis() - 100000);
        newer.setLastModified(System.currentTimeMillis() - 1000);
        tell(older, "2000");
        tell(newer, "65000");
    }

    static void tell(File f, String ms) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(f)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
    }

    StudioActivity start() throws Exception {
        StudioActivity a = Robolectric.buildActivity(StudioActivity.class).setup().get();
        for (int i = 0; i < 500 && a.recyclerView.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("scan done", a.recyclerView.getAdapter());
        settle(a);
        return a;
    }

    void settle(StudioActivity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    void chooseDelete(StudioActivity a, int row) {
        a.recyclerView.getChildAt(row).findViewById(R.id.overflow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        ListView list = findList(popup.getContentView());
        assertNotNull(list);
        assertEquals("Delete", String.valueOf(((android.view.MenuItem) list.getAdapter().getItem(0)).getTitle()));
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listTapDelete() throws Exception {
        makeVideos();
        StudioActivity a = start();
        assertEquals("My Video Creation", a.toolbar.getTitle().toString());
        assertEquals(View.GONE, a.emptyView.getVisibility());
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        View r0 = a.recyclerView.getChildAt(0), r1 = a.recyclerView.getChildAt(1);
        assertEquals("newer", text(r0, R.id.title));
        assertEquals("01:05", text(r0, R.id.count));
        assertEquals("older", text(r1, R.id.title));
        assertEquals("00:02", text(r1, R.id.count));

        // tap opens the preview
        r1.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), next.getStringExtra("extra.video.entity"));

        // menu delete, No keeps it
        chooseDelete(a, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.txt_no).performClick();
        assertFalse(d.isShowing());
        assertTrue(older.exists());
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());

        // Yes deletes it
        chooseDelete(a, 1);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.txt_yes).performClick();
        assertFalse(d.isShowing());
        assertFalse(older.exists());
        settle(a);
        assertEquals(1, a.recyclerView.getAdapter().getItemCount());
        assertEquals(1, a.recyclerView.getChildCount());
        assertEquals(View.GONE, a.emptyView.getVisibility());

        // delete the last one: the empty text shows
        chooseDelete(a, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        assertFalse(newer.exists());
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        assertEquals(View.GONE, a.recyclerView.getVisibility());

        // up arrow leaves
        a.onSupportNavigateUp();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyFolder() throws Exception {
        StudioActivity a = start();
        assertEquals(0, a.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
    }

    @Test
    public void tapThroughInterstitial() throws Exception {
        makeVideos();
        AdsModel model = new AdsModel();
        model.setStatus(true);
        AdsDataModel data = new AdsDataModel();
        data.setAdd_status("admob");
        data.setAdmob_full_screen("full");
        data.setAdmob_add_banner("banner");
        data.setAdmob_native("native");
        model.setDataModel(data);
        Constant.adsModel = model;
        Constant.adCounter = 1;
        StudioActivity a = start();
        assertNotNull(a.admobInterstitial);
        assertTrue(a.admobInterstitial.a());
        a.recyclerView.getChildAt(0).performClick();
        // the ad shows first; the preview opens when it closes
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), next.getStringExtra("extra.video.entity"));
    }
}
