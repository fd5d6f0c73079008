/*
 * Drives the slideshow flow that follows the editor. ffmpeg writes frame JPEGs into the storage
 * folder, and the duration screen is built from a plain intent. A tapped duration opens
 * SelectAudioActivity, which plays a silent slide video and then a copy with music, and Save
 * writes the chosen copy and opens the preview. The helpers are meant to be called in order:
 * durationScreen, openMaker, save, then preview. They poll the video view's shadow player with
 * Device.idleUntil rather than waiting fixed times. Results are checked with real ffprobe and
 * ffmpeg runs on the host: stream lists, durations and sampled pixels.
 */
package com.fenrara.slideshowmaker.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenrara.slideshowmaker.phototovideomaker.activity.DurationActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.PreviewVideoActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.SelectAudioActivity;
import com.fenrara.slideshowmaker.phototovideomaker.music.MusicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.common.util.FileUtils;
import start.Device;

/** The duration screen, then the video maker building the slide video with ffmpeg. */
public class VideoMakerTest extends AppTestBase {

    /** The duration screen as the editor's last Save opens it, after the editor left frames .0.jpg ... */
    static DurationActivity durationScreen(Activity editor, int frames) throws Exception {
        // A teal colour source at one frame a second for frames seconds gives exactly that many
        // JPEGs, numbered from 0 by -start_number; for frames 2 these are .0.jpg and .1.jpg.
        Device.ffmpeg("-f", "lavfi", "-i", "color=c=teal:s=640x480:r=1:d=" + frames, "-start_number", "0",
                FileUtils.getStorageDirectory() + "/.%d.jpg");
        // The intent carries no extras; the editor serves only as its context.
        DurationActivity duration = Robolectric.buildActivity(DurationActivity.class, new Intent(editor, DurationActivity.class)).setup().get();
        // populateItems makes the ListView create its rows without a real layout pass, so
        // findItemContainingText can see them.
        shadowOf(duration.durationList).populateItems();
        return duration;
    }

    /** Taps the duration labelled so and waits for the video maker to play the slide video with the tone. */
    static SelectAudioActivity openMaker(Activity editor, int frames, String label) throws Exception {
        DurationActivity duration = durationScreen(editor, frames);
        // The row is matched on part of its text, so a label such as "1.0" picks the "1.0
        // Second/Frame" row.
        shadowOf(duration.durationList).findItemContainingText(label).performClick();
        SelectAudioActivity maker = Device.follow(duration, SelectAudioActivity.class);
        // The slide video plays first, so waiting for the music copy to be set and playing means
        // both have been built.
        Device.idleUntil(() -> maker.audioVideoTmpPath != null && plays(maker, maker.audioVideoTmpPath), 20000);
        return maker;
    }

    static boolean plays(SelectAudioActivity maker, String path) {
        // Comparing data sources tells which of the two files the shadow player was last given.
        return maker.videoView.isPlaying() && shadowOf(maker.videoView.mediaPlayer).getDataSource().equals(DataSource.toDataSource(path));
    }

    /** ffprobe's streams of a media file, one line each: "video,720,720", "audio". */
    static String streams(String path) throws Exception {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height", "-of", "csv=p=0", path).start();
        // The \A delimiter makes next() return the whole output in one piece, and trim drops the
        // final newline; no output at all makes next() throw.
        String out = new java.util.Scanner(probe.getInputStream(), "UTF-8").useDelimiter("\\A").next().trim();
        // The output is read before waitFor, so a full pipe cannot hold ffprobe up.
        probe.waitFor();
        return out;
    }

    /** Done, the name typed into the dialog, OK. */
    static MaterialDialog save(SelectAudioActivity maker, String name) {
        maker.doneButton.performClick();
        // The name dialog is read as the latest dialog, and returning it lets a caller tell it
        // apart from one shown later.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    /** Waits for the preview and returns the file it opens on. */
    static File preview(SelectAudioActivity maker) throws Exception {
        // Waits for any started activity, then insists that it is the preview.
        Device.idleUntil(() -> shadowOf(maker).peekNextStartedActivity() != null, 20000);
        Intent intent = shadowOf(maker).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), intent.getComponent().getClassName());
        return new File(intent.getStringExtra("extra.video.entity"));
    }

    @Test
    public void aDurationTapBuildsTheSlideVideoWithTheToneAndDoneSavesItAndOpensThePreview() throws Exception {
        DurationActivity duration = durationScreen(startHome(), 2);
        // The duration screen offers ten choices.
        assertEquals(10, duration.durationList.getAdapter().getCount());
        View row = shadowOf(duration.durationList).findItemContainingText("1.0 Second/Frame");
        assertNotNull("the choices slide in", row.getAnimation());
        row.performClick();
        SelectAudioActivity maker = Device.follow(duration, SelectAudioActivity.class);
        // The chosen duration reaches the maker as the string "1.0".
        assertEquals("1.0", maker.getIntent().getStringExtra("duration_val"));

        Device.idleUntil(() -> plays(maker, maker.slideVideoPath), 20000);
        assertEquals("video,720,720", streams(maker.slideVideoPath));
        // a frame per second: the second starts at 1 s and, as the last, shows for one frame (1/20 s)
        assertEquals(1050, Device.durationMs(maker.slideVideoPath), 30);

        Device.idleUntil(() -> maker.audioVideoTmpPath != null && plays(maker, maker.audioVideoTmpPath), 20000);
        assertEquals("the bundled tone is its music", "video,720,720\naudio", streams(maker.audioVideoTmpPath));
        // the app leaves and comes back while the video plays; then the user pauses it, and it stays paused through the next return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // callActivityOnPause and callActivityOnResume run only onPause and onResume, not the stop
        // and start around them.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(maker);
        instrumentation.callActivityOnResume(maker);
        assertTrue(maker.videoView.isPlaying());
        maker.videoView.pause();
        instrumentation.callActivityOnPause(maker);
        instrumentation.callActivityOnResume(maker);
        assertFalse(maker.videoView.isPlaying());
        save(maker, "My trip");
        File saved = preview(maker);
        // The typed "My trip" is saved as Mytrip.mp4, with its space taken out.
        assertEquals(new File(FileUtils.getOutputDirectory(), "Mytrip.mp4"), saved);
        // Equal lengths show that the copy with music was saved, not the silent video.
        assertEquals(new File(maker.audioVideoTmpPath).length(), saved.length());
        assertTrue(!maker.progressDialog.isShowing());
    }

    @Test
    public void oneFrameLoopsForItsDurationTheNameFallsBackOrIsAskedAgainAndBackAsksToExit() throws Exception {
        SelectAudioActivity maker = openMaker(startHome(), 1, "2.5 Second/Frame");
        // A single frame is held for the whole 2.5 s, within 100 ms.
        assertEquals(2500, Device.durationMs(maker.slideVideoPath), 100);

        // With the music removed, the saved file must be the silent slide video, as the length
        // check shows.
        maker.deleteMusicButton.performClick();
        // An empty name falls back to SlideshowMaker followed by digits.
        save(maker, "");
        File saved = preview(maker);
        assertTrue(saved.getName(), saved.getName().matches("SlideshowMaker\\d+\\.mp4"));
        assertEquals(new File(maker.slideVideoPath).length(), saved.length());

        // For a saved SlideshowMaker123.mp4, substring(9) gives Maker123, so "Slideshow Maker123"
        // is typed; once its space is removed it names the file that already exists.
        MaterialDialog typed = save(maker, "Slideshow " + saved.getName().replace(".mp4", "").substring(9));
        assertEquals("A video with this name already exists", ShadowToast.getTextOfLatestToast());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof MaterialDialog && again != typed && again.isShowing());
        Device.idle();
        assertNull(shadowOf(maker).getNextStartedActivity());

        // The slash puts the file inside a folder named no that does not exist, so writing it
        // fails.
        save(maker, "no/such");
        Device.idleUntil(() -> "The video could not be saved".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(shadowOf(maker).getNextStartedActivity());

        // Back does not leave at once but asks first.
        maker.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", ((TextView) exit.findViewById(R.id.textDesc)).getText().toString());
        exit.findViewById(R.id.btnPositive).performClick();
        assertTrue(maker.isFinishing());
    }

    private static void pick(SelectAudioActivity maker, int tab, RecyclerView list, int position) {
        maker.findViewById(tab).performClick();
        Device.idle();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, hence the
        // idle after the tab tap.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aChosenFrameShowsIsSavedAndOverlaidByFfmpegNoneClearsItAndAFailingRunOpensNothing() throws Exception {
        SelectAudioActivity maker = openMaker(startHome(), 1, "1.0");
        // Theme 1 is a frame, and choosing one turns on merge mode.
        pick(maker, R.id.linearTheme, maker.themeRecycler, 1);
        assertTrue(maker.isMergeMode);
        Device.idleUntil(() -> maker.borderImage.getDrawable() instanceof BitmapDrawable, 10000);
        assertTrue("the frame is saved for the overlay", new File(maker.frameCurrentPath).length() > 0);

        // Theme 0 clears both the border bitmap and merge mode.
        pick(maker, R.id.linearTheme, maker.themeRecycler, 0);
        assertTrue(!(maker.borderImage.getDrawable() instanceof BitmapDrawable) && !maker.isMergeMode);

        // Effect 2 flips the view to child 3; the wait then holds until a border bitmap shows
        // again before the save.
        pick(maker, R.id.linearEffect, maker.effectRecycler, 2);
        assertEquals(3, maker.viewFlipper.getDisplayedChild());
        Device.idleUntil(() -> maker.borderImage.getDrawable() instanceof BitmapDrawable, 10000);
        maker.deleteMusicButton.performClick();

        save(maker, "no/such");
        // The failing run is noticed through its FAILED line under the FFMPEG log tag.
        Device.idleUntil(() -> ShadowLog.getLogsForTag("FFMPEG").stream().anyMatch(log -> log.msg.startsWith("FAILED")), 20000);
        Device.idle();
        assertNull(shadowOf(maker).getNextStartedActivity());
        assertEquals("The video could not be made", ShadowToast.getTextOfLatestToast());

        save(maker, "framed");
        File saved = preview(maker);
        assertEquals(new File(FileUtils.getOutputDirectory(), "framed.mp4"), saved);
        assertEquals("video,720,720", streams(saved.getPath()));
        // One frame at 1.0 s a frame gives a one-second file, within 100 ms.
        assertEquals(1000, Device.durationMs(saved.getPath()), 100);
        // the 720 px frame runs round the whole picture: the middles of the right and bottom edges have the corner's colour
        File still = new File(FileUtils.getWorkDirectory(), "still.rgb");
        // One raw rgb24 frame from 0.5 s in is 720 × 720 × 3 bytes, which is the layout difference
        // reads.
        Device.ffmpeg("-ss", "0.5", "-i", saved.getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", still.getPath());
        byte[] rgb = Files.readAllBytes(still.toPath());
        // The corner at (5,5) is compared with the middles of the right and bottom edges, and must
        // nearly match; the centre must differ by more than 40.
        assertTrue("right edge", difference(rgb, 5, 5, 710, 360) < 24);
        assertTrue("bottom edge", difference(rgb, 5, 5, 360, 710) < 24);
        assertTrue("the picture inside", difference(rgb, 5, 5, 360, 360) > 40);
    }

    /** How far apart two pixels of a 720 px square RGB still are, summed over the channels. */
    private static int difference(byte[] rgb, int x1, int y1, int x2, int y2) {
        int sum = 0;
        for (int c = 0; c < 3; c++) {
            // A pixel starts at (y × 720 + x) × 3, so (5,5) starts at byte 10815; & 0xff reads
            // each signed byte as 0 to 255, so the sum runs from 0 to 765.
            sum += Math.abs((rgb[(y1 * 720 + x1) * 3 + c] & 0xff) - (rgb[(y2 * 720 + x2) * 3 + c] & 0xff));
        }
        return sum;
    }

    @Test
    public void aShorterSongIsRepeatedThenMuxedAndPlaysAndDeleteMusicReturnsToTheSilentVideo() throws Exception {
        // The apostrophe in the title tests the quoting of the file name in ffmpeg's list.
        Device.addSong(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Tune's", "Band", 1);
        // Two frames at 1.0 s make a slideshow of about 2 s, twice the 1 s song.
        SelectAudioActivity maker = openMaker(startHome(), 2, "1.0");

        MusicActivity picker = MusicTest.addMusic(maker, 1).get();
        picker.songList.getChildAt(0).performClick();
        picker.applyButton.performClick();
        // The player from before the pick is kept, so the wait can tell when a new one has been
        // made for the music copy.
        android.media.MediaPlayer withTone = maker.videoView.mediaPlayer;
        MusicTest.returnResult(picker, maker);

        Device.idleUntil(() -> maker.videoView.mediaPlayer != withTone && plays(maker, maker.audioVideoTmpPath), 20000);
        // in.txt is the ffmpeg concat list, with one line for each repeat of the song.
        List<String> list = Files.readAllLines(new File(FileUtils.getWorkDirectory(), "in.txt").toPath());
        assertEquals("the 1 s song twice for the 2 s slideshow", 2, list.size());
        // In the concat list a quote inside a quoted name is written '\'', so Tune's becomes
        // 'Tune'\''s.mp3'; the regex's four backslashes match one.
        assertTrue(list.get(0), list.get(0).matches("file '.*/Tune'\\\\''s.mp3'"));
        assertEquals("video,720,720\naudio", streams(maker.audioVideoTmpPath));
        // The copy with music is as long as the slide video within 100 ms, so the repeated song
        // does not make it longer.
        assertEquals(Device.durationMs(maker.slideVideoPath), Device.durationMs(maker.audioVideoTmpPath), 100);
        assertEquals("Tune's", maker.songNameText.getText().toString());

        save(maker, "scored");
        File saved = preview(maker);
        assertEquals("video,720,720\naudio", streams(saved.getPath()));

        // Removing the music deletes the temp copy, clears the song name, shows Change Music and
        // returns playback to the silent video.
        maker.deleteMusicButton.performClick();
        assertTrue(!new File(maker.audioVideoTmpPath).exists());
        assertEquals("", maker.songNameText.getText().toString());
        assertEquals(View.VISIBLE, maker.changeMusicButton.getVisibility());
        Device.idleUntil(() -> plays(maker, maker.slideVideoPath), 10000);
    }
}
