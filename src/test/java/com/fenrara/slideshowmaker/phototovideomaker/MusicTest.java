/*
 * Saves songs in the Music folder, opens the video maker and presses its Add music button.
 * Robolectric only records the request for a result, so the test builds the music picker itself
 * from the recorded intent. The tests play, pause and advance through the songs, then apply or go
 * back. The picker's result is handed to the maker by calling onActivityResult, and the tests
 * check whether the maker muxes the chosen song. The player is the MusicPlayer singleton and the
 * current song lives in PlaybackState, which is why AppTestBase resets both before each test.
 */
package com.fenrara.slideshowmaker.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.fenrara.slideshowmaker.phototovideomaker.activity.SelectAudioActivity;
import com.fenrara.slideshowmaker.phototovideomaker.music.MusicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import app.common.util.FileUtils;
import app.music.MusicPlayer;
import app.music.PlaybackState;
import start.Device;

/** The music picker, opened by the video maker's Add music, whose song the maker muxes. */
public class MusicTest extends AppTestBase {

    private static void addSong(String title, String artist, int seconds) throws Exception {
        Device.addSong(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), title, artist, seconds);
    }

    /** Add music on the maker, the picker started for its result, its songs loaded. */
    static ActivityController<MusicActivity> addMusic(SelectAudioActivity maker, int songs) throws Exception {
        maker.findViewById(R.id.rlAddMusic).performClick();
        ShadowActivity.IntentForResult request = shadowOf(maker).getNextStartedActivityForResult();
        // Request code 3 must match the code passed back in returnResult.
        assertEquals(3, request.requestCode);
        ActivityController<MusicActivity> picker = Robolectric.buildActivity(MusicActivity.class, request.intent).setup();
        // The songs load asynchronously, so the wait lasts until the expected count appears, for
        // up to 10 seconds.
        Device.idleUntil(() -> picker.get().songs.size() == songs, 10000);
        // The picker's list rows are laid out, so getChildAt can reach them.
        shadowOf(picker.get().songList).populateItems();
        return picker;
    }

    /** The picker's result, delivered to the maker as the system does when the picker closes. */
    static void returnResult(MusicActivity picker, SelectAudioActivity maker) {
        // The picker must have finished, because its result is read from the shadow and delivered
        // as the system would on close.
        assertTrue(picker.isFinishing());
        maker.onActivityResult(3, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static MediaPlayer player() {
        return MusicPlayer.getInstance().player;
    }

    @Test
    public void songsAreListedPlayPauseAdvanceAndApplyReturnsTheSongTheMakerMuxes() throws Exception {
        addSong("Charlie", "Cleo", 3);
        // The songs are added out of title order, but the list shows them sorted by title.
        addSong("Alpha", "Ann", 1);
        addSong("Bravo", "Bob", 2);
        SelectAudioActivity maker = VideoMakerTest.openMaker(startHome(), 1, "1.0");
        MusicActivity picker = addMusic(maker, 3).get();

        // A row reads "mm:ss | artist", so the 1-second Alpha by Ann shows "00:01 | Ann".
        String[][] rows = {{"Alpha", "00:01 | Ann"}, {"Bravo", "00:02 | Bob"}, {"Charlie", "00:03 | Cleo"}};
        for (int i = 0; i < rows.length; i++) {
            View row = picker.songList.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.inflate_allsong_textsongname));
            assertEquals(rows[i][1], text(row, R.id.inflate_allsong_textsongArtisName_duration));
        }
        try (Cursor alpha = picker.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ALBUM_ID}, "title = ?", new String[]{"Alpha"}, null)) {
            assertTrue(alpha.moveToFirst());
            // The album id shown for a song matches the ALBUM_ID column in its media-store row.
            assertEquals("the song's album", alpha.getInt(0), picker.songs.get(0).getAlbum_id());
        }

        picker.songList.getChildAt(0).performClick();
        assertTrue(player().isPlaying());
        assertEquals("Alpha", PlaybackState.currentSong.getTitle());
        assertEquals("Alpha", picker.songNameText.getText().toString());
        assertEquals("Ann", picker.artistNameText.getText().toString());
        // paused is true while the song plays, meaning the button offers pause.
        assertTrue("the button shows pause", picker.playPauseView.paused);

        picker.playPauseView.performClick();
        assertFalse(player().isPlaying());
        assertFalse(picker.playPauseView.paused);
        picker.playPauseView.performClick();
        assertTrue(player().isPlaying());

        // Alpha plays to its end, then the next song in the list plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(player().getDuration()));
        assertEquals("Bravo", PlaybackState.currentSong.getTitle());
        assertTrue(player().isPlaying());

        // Bravo is paused before Apply, so the saved state records the paused song.
        picker.playPauseView.performClick();
        picker.applyButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue("the paused state is saved", picker.getSharedPreferences("DMPlayer", Context.MODE_PRIVATE)
                .getString("lastplaysong", "").contains("\"title\":\"Bravo\""));

        // The maker's current player plays the video with its tone. A new player shows that the
        // muxed file has been loaded.
        MediaPlayer withTone = maker.videoView.mediaPlayer;
        returnResult(picker, maker);
        // The wait lasts up to 20 seconds, for the remux and the new player.
        Device.idleUntil(() -> maker.videoView.mediaPlayer != withTone && VideoMakerTest.plays(maker, maker.audioVideoTmpPath), 20000);
        assertEquals("video,720,720\naudio", VideoMakerTest.streams(maker.audioVideoTmpPath));
        // Bravo lasts 2 seconds. No "in.txt" list is written, so the song is muxed without being
        // joined to itself.
        assertFalse("the longer song is muxed as it is", new File(FileUtils.getWorkDirectory(), "in.txt").exists());
        assertEquals("Bravo", maker.songNameText.getText().toString());
    }

    @Test
    public void leavingPausesAndBackReturnsCancelledWhichChangesNothing() throws Exception {
        addSong("Alpha", "Ann", 1);
        SelectAudioActivity maker = VideoMakerTest.openMaker(startHome(), 1, "1.0");
        ActivityController<MusicActivity> controller = addMusic(maker, 1);
        MusicActivity picker = controller.get();
        picker.songList.getChildAt(0).performClick();
        assertTrue(player().isPlaying());

        // Pausing the picker's activity stops playback and switches the button back to play.
        controller.pause();
        assertFalse(player().isPlaying());
        assertFalse("the button shows play", picker.playPauseView.paused);
        controller.resume();

        picker.backImage.performClick();
        // Back sets the result to cancelled without any song extra.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        returnResult(picker, maker);
        Device.idle();
        // A cancelled result leaves the song name empty, and the maker goes on playing its video
        // with the tone.
        assertEquals("", maker.songNameText.getText().toString());
        assertTrue("still the video with the tone", VideoMakerTest.plays(maker, maker.audioVideoTmpPath));
    }
}
