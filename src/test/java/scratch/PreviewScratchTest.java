package scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.activity.MainActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.PreviewVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import app.common.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class PreviewScratchTest {
    File video;
    ActivityController<PreviewVideoActivity> c;
    PreviewVideoActivity a;

    @Before
    public void setUp() throws Exception {
        // as on a device: the public folders lie under the external storage root
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider keeps its roots in a static cache, made in an earlier test's temp folder
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        video = ScratchMedia.mp4(new File(FileUtils.getOutputDirectory()), "trip.mp4", 3);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        c = Robolectric.buildActivity(PreviewVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewVideoActivity.class).putExtra("extra.video.entity", video.getAbsolutePath())).setup();
        a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void install(String pkg, String action, String scheme) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            if (scheme != null) f.addDataScheme(scheme); else f.addDataType("video/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException(e);
        }
        pm.addIntentFilterForActivity(cn, f);
    }

    @Test
    public void playsPausesResumes() {
        assertTrue(a.videoView.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        int pos = a.videoView.getCurrentPosition();
        assertTrue("position " + pos, pos >= 1000);
        c.pause();
        assertFalse(a.videoView.isPlaying());
        assertEquals(pos, a.videoPosition);
        c.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.videoView.isPlaying());
        assertTrue(a.videoView.getCurrentPosition() >= pos);
    }

    @Test
    public void shareInstalledApp() {
        install("com.whatsapp", Intent.ACTION_SEND, null);
        a.findViewById(R.id.btnShareWhatsApp).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", i.getComponent().getPackageName());
        Uri uri = i.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(a.getString(R.string.file_provider_authority), uri.getAuthority());
        assertEquals("video/mp4", i.getType());
        assertEquals(a.shareMessage + a.getPackageName(), i.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareMissingAppOpensStore() {
        install("com.android.vending", Intent.ACTION_VIEW, "market");
        a.findViewById(R.id.btnShareFace).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=com.facebook.katana", i.getDataString());
    }

    @Test
    public void shareNoStore() {
        a.findViewById(R.id.btnShareInsta).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btnShareYoutube).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shareMore() {
        a.findViewById(R.id.btnShareMore).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.toString(), uri.toString().endsWith("/trip.mp4"));
        assertEquals("video/mp4", send.getType());
    }

    @Test
    public void home() {
        a.findViewById(R.id.imageHome).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void back() {
        a.findViewById(R.id.imageBack).performClick();
        assertNull(a.videoView.mediaPlayer);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
    }
}
