/*
 * Static setup for running the app under Robolectric. setUp must run before the app starts and
 * tearDown after it, since both share the server and media-store fields. The add and register
 * helpers make real media files with the system ffmpeg and report them to the media store or the
 * metadata shadow, with durations measured by ffprobe. launch, follow, idle and idleUntil drive
 * activities and the main looper the way the system would.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.AdConfigServer;
import standin.MediaStoreProvider;

/**
 * The device and the servers around the app, as the start command and the tests set them up
 * under Robolectric: the ad-config stand-in on loopback with native-lib's setting pointing at it,
 * Retrofit calling back on the main thread as on a device, the media-store stand-in, Debian's
 * ffmpeg as the app's libffmpeg.so, and media files whose durations a device's decoder would know.
 */
public final class Device {
    /** The stand-in server's config for this app. */
    public static final File CONFIG = new File("stubs/ads-config.json");

    /**
     * Held from setUp until tearDown.
     */
    private static AdConfigServer server;
    private static MediaStoreProvider mediaStore;

    private Device() {
    }

    /** Sets the device up before the app starts, the ad-config server answering from config. */
    public static void setUp(File config) throws IOException {
        // Robolectric's native graphics look their Java classes up once per process: here on the
        // main thread first, not in two of the app's image threads at once, which aborts the VM
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // Retrofit calls back on the main thread on a Dalvik VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        // A second setUp, e.g. with a changed config, replaces the running server instead of
        // leaving it running.
        if (server != null) {
            server.stop();
        }
        server = AdConfigServer.start(config);
        // the setting native-lib's Constant.baseAdsUrl() returns
        System.setProperty("ads.base.url", server.baseUrl());
        // Registers the media-store provider under the authority media, which the MediaStore URIs
        // use.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // storage laid out as on a device: the public folders (Pictures, Movies...) in its root
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());

        // A fresh temporary directory for each setUp, so a link left by an earlier run never
        // clashes.
        File libDir = Files.createTempDirectory("native-lib").toFile();
        // A symbolic link, so the native library directory resolves libffmpeg.so to the system
        // ffmpeg binary.
        Files.createSymbolicLink(new File(libDir, "libffmpeg.so").toPath(), new File("/usr/bin/ffmpeg").toPath());
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = libDir.getPath();

        // a device's decoder knows each file's length: here ffprobe reads it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) durationMs(path(source)), 0));
    }

    /** After the app: the servers stop and the media store's database closes. */
    public static void tearDown() {
        server.stop();
        // Clearing the field lets a later setUp start afresh without stopping this server again.
        server = null;
        mediaStore.shutdown();
    }

    /** A config like CONFIG with one value of this app's data changed, e.g. "add_status". */
    public static File config(String key, Object value) throws IOException {
        // Parses the whole file as UTF-8 JSON; the app's values sit in a data object under its
        // package name.
        com.google.gson.JsonObject all = com.google.gson.JsonParser.parseString(
                new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        com.google.gson.JsonObject data = all.getAsJsonObject(RuntimeEnvironment.getApplication().getPackageName()).getAsJsonObject("data");
        // Gson turns null into a JSON null, so config(key, null) keeps the key but gives it no
        // value.
        data.add(key, new com.google.gson.Gson().toJsonTree(value));
        // Written to a new temporary file, so CONFIG itself is never changed.
        File file = File.createTempFile("ads-config", ".json");
        Files.write(file.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A photo taken on the device: a real JPEG in folder, scanned into the media store. */
    public static File addPhoto(File folder, String name, String color) throws Exception {
        folder.mkdirs();
        File photo = new File(folder, name);
        // lavfi's color source makes one 640x480 frame of that colour, and the .jpg name picks the
        // JPEG encoder.
        ffmpeg("-f", "lavfi", "-i", "color=c=" + color + ":s=640x480", "-frames:v", "1", photo.getPath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return photo;
    }

    /** A song on the device: a real mp3 of that many seconds, scanned into the media store. */
    public static File addSong(File folder, String title, String artist, int seconds) throws Exception {
        folder.mkdirs();
        File song = new File(folder, title + ".mp3");
        // A 440 Hz mono sine tone of that many seconds at 32 kbit/s; for example, seconds 3 gives
        // a file of about 3000 ms.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-ac", "1", "-b:a", "32k", song.getPath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, song.getPath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        // The stored duration is ffprobe's measure of the written file, the same value the
        // player's media info provider reports for it.
        values.put(MediaStore.Audio.Media.DURATION, durationMs(song.getPath()));
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return song;
    }

    /** Tells the media metadata reader the length of a video, as a device reads it. */
    public static void registerVideo(File video) throws Exception {
        // Keyed by the DataSource built from the file's URI, so a retriever given that URI gets
        // the duration in ms as a string.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video)),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs(video.getPath())));
    }

    /** Launches the launcher activity that the manifest names, as a device's home screen does. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry for the app's own package.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, as a launched screen goes
        // through them.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Starts the activity that from asked for last, as the system does. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Consumes the last started intent, so the same intent cannot be followed twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If nothing started, or a different class than expected started, it fails at once with
        // the intent in the message.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Runs only tasks that are already due; delayed tasks wait for later calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (the app waits on servers and ffmpeg). */
    public static void idleUntil(Callable<Boolean> done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // Looper work runs before the first check, so a condition that is true after one pass
        // returns without sleeping.
        do {
            idle();
            if (done.call()) {
                return;
            }
            // The pause lets background threads, such as server replies or ffmpeg, make progress
            // between passes.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // For example, timeoutMs 15000 throws after about 15 s of passes.
        throw new AssertionError("timed out after " + timeoutMs + " ms");
    }

    /** The length in milliseconds ffprobe reads from a media file. */
    public static long durationMs(String path) {
        try {
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).start();
            // Reads all of ffprobe's output as one token. It prints only the duration in seconds,
            // e.g. 3.024, which becomes 3024 ms.
            String out = new java.util.Scanner(probe.getInputStream(), "UTF-8").useDelimiter("\\A").next().trim();
            probe.waitFor();
            return Math.round(Double.parseDouble(out) * 1000);
        } catch (Exception e) {
            // Any failure, including a file with no readable duration, surfaces as this exception.
            throw new IllegalArgumentException("no media file: " + path, e);
        }
    }

    /**
     * Runs the system ffmpeg with four fixed arguments first: overwrite without asking, and log
     * only errors. For example, ffmpeg("-i", "a", "b") runs a seven-element command.
     */
    public static void ffmpeg(String... args) throws Exception {
        String[] command = new String[args.length + 4];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-loglevel";
        command[3] = "error";
        System.arraycopy(args, 0, command, 4, args.length);
        // inheritIO shows ffmpeg's errors in this process's output; a non-zero exit throws with
        // the full command.
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IOException("ffmpeg failed: " + String.join(" ", command));
        }
    }

    private static String path(DataSource source) {
        // Reads Robolectric's private dataSource field. File URIs are turned into plain paths so
        // that ffprobe can open them.
        String name = ReflectionHelpers.getField(source, "dataSource");
        return name.startsWith("file://") ? Uri.parse(name).getPath() : name;
    }
}
