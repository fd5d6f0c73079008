/*
 * Starts every Robolectric test from the state of a freshly started app process. Before each test
 * it puts the app's and libraries' static fields back to their initial values and empties
 * FileProvider's cache of roots. It then hands Device the ad-config file that config() returns, so
 * a subclass that overrides config() changes what the server answers for its tests. After each
 * test Device is torn down. The shared helpers drop the network with offline() and bring the app
 * from the splash to the home screen with startHome(), which the other tests use as their starting
 * point.
 */
package com.fenrara.slideshowmaker.phototovideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.core.content.FileProvider;

import com.fenrara.slideshowmaker.phototovideomaker.activity.MainActivity;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

import app.ads.NativeAdActivity;
import app.emoji.sticker.EmojiStickerFragment;
import app.ffmpeg.FfmpegWrapper;
import app.music.MusicPlayer;
import app.music.PlaybackState;
import app.music.SongLoader;
import app.photo.video.maker.api.ApiClient;
import start.Device;

/**
 * Each test is a fresh start of the app's process on a device set up by start.Device: the app's
 * static state is back at its initial values, and the ad-config server answers from config().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startProcess() throws Exception {
        // Static fields keep their values from one test to the next while classes stay loaded, so
        // each one is reset here. A field left out would carry a loaded ad model, counter or
        // singleton into the next test.
        Constant.adsModel = null;
        // The ad counter's starting value is 1, not 0.
        Constant.adCounter = 1;
        Constant.admobNativeAd = null;
        Constant.facebookAd = null;
        NativeAdActivity.inflateCount = 0;
        ApiClient.retrofit = null;
        FfmpegWrapper.instance = null;
        MusicPlayer.instance = null;
        PlaybackState.currentSong = null;
        // The playlist and history are emptied in place, so the same list objects stay in use.
        PlaybackState.playlist.clear();
        PlaybackState.history.clear();
        SongLoader.instance = null;
        SongLoader.listener = null;
        EmojiStickerFragment.currentPage = 0;
        // FileProvider keeps each authority's roots, which lie in the last test's folders
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Device is set up only after every static is reset, so whatever it starts sees the
        // initial state. Calling config() here is what lets a subclass's override take effect.
        Device.setUp(config());
    }

    @After
    public void stopProcess() {
        Device.tearDown();
    }

    /** The ad-config server's config for this test. */
    protected File config() throws IOException {
        return Device.CONFIG;
    }

    protected static void offline() {
        // The network is dropped for the rest of the test only, because each test starts from a
        // new setup. Call it after the app has loaded what it needs from the server.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, any check of the active network finds nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Launches the app and follows the splash to the home screen, closing the first-run dialog. */
    protected static MainActivity startHome() throws Exception {
        Activity splash = Device.launch().get();
        // Waits up to 15 seconds for the splash to start its next activity, which it may do only
        // after a delay or a server answer.
        Device.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000);
        MainActivity home = Device.follow(splash, MainActivity.class);
        // On the first run the home screen shows a policy dialog. When no dialog has been shown
        // the latest one is null, and nothing is dismissed.
        Dialog policy = ShadowDialog.getLatestDialog();
        if (policy != null) {
            policy.dismiss();
        }
        // Idling after the dismissal lets the work it posts run before the caller checks anything.
        Device.idle();
        return home;
    }
}
