/*
 * Keeps a single shared player that plays one MySongDetail at a time through a MediaPlayer and
 * walks PlaybackState.playlist as each song finishes. play either resumes the song already loaded
 * or stops, builds a new MediaPlayer, starts it and seeks to the saved progress; its completion
 * listener moves position forward and calls play again, stopping after the last song. stop pauses
 * the current song and then tears down the player, and savePlaybackState writes the current song
 * and list indices to preferences before calling stop. The song being played lives in the static
 * PlaybackState.currentSong, which this class and the screens share.
 */
package app.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.fenrara.slideshowmaker.phototovideomaker.model.MySongDetail;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;

import java.io.IOException;
import java.io.StringWriter;

public class MusicPlayer implements SensorEventListener {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    public static volatile MusicPlayer instance;

    public final Object playLock;
    public final Object stopLock;
    public MediaPlayer player;
    /**
     * -1 until something assigns it; saved as lastalbid.
     */
    public int albumId;
    /**
     * Starts true and is set back to true by pause, stop, the end of the playlist and a failed
     * play.
     */
    public boolean paused;
    public boolean advancing;
    public int listType;
    /**
     * Index into PlaybackState.playlist, moved forward by the completion listener and saved as
     * lastposition.
     */
    public int position;
    public int seekPosition;
    public int previousIndex;
    public boolean hadPlaylist;

    public MusicPlayer() {
        this.player = null;
        this.albumId = -1;
        this.paused = true;
        this.advancing = false;
        this.playLock = new Object();
        this.stopLock = new Object();
        this.listType = 0;
    }

    public void onSensorChanged(SensorEvent event) {
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Pauses first so the paused flag and the stopLock wait happen before the player is torn down;
     * paused ends true even when teardown throws.
     */
    public final void stop() {
        pause(PlaybackState.currentSong);
        if (player != null) {
            try {
                player.reset();
                player.stop();
                player.release();
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        syncStop();
        paused = true;
    }

    /**
     * Stores the current song as JSON plus listType, albumId and position under separate keys,
     * clears path, then stops playback.
     */
    public void savePlaybackState(Context context,boolean isHeadsetPlugged, boolean messageOnly) {
        final MySongDetail object = PlaybackState.currentSong;
        // Each block below commits synchronously to the same "DMPlayer"
        // file.
        SharedPreferences preferencesSong = context.getSharedPreferences("DMPlayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorSong = preferencesSong.edit();
        final Gson gson = new Gson();
        StringWriter writer = new StringWriter();
        try {
            // A missing song is written as the JSON literal null, so lastplaysong always holds
            // valid JSON.
            if (object == null) {
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(writer));
            } else {
                gson.toJson(object, object.getClass(), gson.newJsonWriter(writer));
            }
        } catch (IOException e) {
            // The method declares no throws, so JsonIOException, an unchecked type, wraps it.
            throw new JsonIOException(e);
        }
        String gsonSong = writer.toString();
        // The JSON text comes from the song object's own class, so subclass fields are included.
        editorSong.putString("lastplaysong", gsonSong);
        editorSong.commit();

        SharedPreferences preferencesType = context.getSharedPreferences("DMPlayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorType = preferencesType.edit();
        editorType.putInt("songlisttype", this.listType);
        editorType.commit();

        SharedPreferences preferencesId = context.getSharedPreferences("DMPlayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorId = preferencesId.edit();
        editorId.putInt("lastalbid", this.albumId);
        editorId.commit();

        SharedPreferences preferences = context.getSharedPreferences("DMPlayer", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("lastposition", this.position);
        editor.commit();

        SharedPreferences prefences = context.getSharedPreferences("DMPlayer", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefences.edit();
        // path is always reset to the empty string, whatever was stored before.
        edit.putString("path", "");
        edit.commit();

        // Stopping comes only after every key is committed, and stop does not change position, so
        // the saved index matches the song being left.
        stop();
    }

    /**
     * Returns false for a null song or when a new player cannot be set up, and true when a new
     * song started or the requested song is already loaded.
     */
    public boolean play(MySongDetail audioSong) {
        if (audioSong == null) {
            return false;
        }
        // Same song already loaded: only resume if paused
        if (!(player == null || PlaybackState.currentSong == null || audioSong.getId() != PlaybackState.currentSong.getId())) {
            // A song that is already playing is left alone; only a paused one is restarted.
            if (paused && player != null) {
                MySongDetail playingSong = PlaybackState.currentSong;
                if (playingSong != null && playingSong.getId() == audioSong.getId()) {
                    try {
                        if (player != null) {
                            player.start();
                        }
                        paused = false;
                    } catch (Exception e) {

                    }
                }
            }
            // Returns true even if the song was already playing or the resume threw.
            return true;
        }
        // A different song, or no player, means the old player is torn down before a new one is
        // built.
        stop();
        advancing = false;
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(audioSong.getPath());
            // The listener runs when the current song ends and decides whether to stop, wrap or
            // start the next playlist entry.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // The finished song's progress is cleared so it starts from the beginning the
                    // next time it is played.
                    PlaybackState.currentSong.audioProgress = 0.0f;
                    PlaybackState.currentSong.audioProgressSec = 0;
                    // With zero or one song in the playlist, playback simply stops after this
                    // song.
                    if (PlaybackState.playlist.isEmpty() || PlaybackState.playlist.size() <= 1) {
                        stop();
                        return;
                    }
                    position++;
                    // Past the last entry, position wraps to 0 but playback stops instead of
                    // looping; for example with 3 songs, finishing index 2 makes position 3, which
                    // becomes 0 and the player is released.
                    if (position >= PlaybackState.playlist.size()) {
                        position = 0;
                        if (player != null) {

                            try {
                                player.stop();
                                player.release();
                                player = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            syncStop();
                            paused = true;
                            PlaybackState.currentSong.audioProgress = 0.0f;
                            PlaybackState.currentSong.audioProgressSec = 0;
                            return;
                        }
                        // When the player is already gone there is nothing to release, so only
                        // position is reset.
                        return;
                    }
                    // The bounds check guards the get call below; for example with 3 songs and
                    // index 1 finishing, position 2 is played.
                    if (position >= 0 && position < PlaybackState.playlist.size()) {
                        advancing = true;
                        PlaybackState.currentSong.audioProgress = 0.0f;
                        PlaybackState.currentSong.audioProgressSec = 0;
                        play(PlaybackState.playlist.get(position));
                    }
                }
            });
            // prepare runs synchronously on this thread, and a bad path throws into the catch
            // below.
            player.prepare();
            player.start();
            paused = false;
            // currentSong changes only after start succeeded, so a failure above leaves the
            // previous song in place until the catch.
            PlaybackState.currentSong = audioSong;
            if (!(player == null || audioSong.audioProgress == 0.0f)) {
                try {
                    // audioProgress is a fraction of the duration; for example 0.25 of a 200000 ms
                    // song seeks to 50000 ms.
                    player.seekTo((int) (((float) player.getDuration()) * PlaybackState.currentSong.audioProgress));
                } catch (Exception e) {
                    // A failed seek clears the saved progress, and the song keeps playing from the
                    // start.
                    PlaybackState.currentSong.audioProgress = 0.0f;
                    PlaybackState.currentSong.audioProgressSec = 0;
                }
            }
            return true;
        } catch (Exception e2) {
            // If building the MediaPlayer itself failed, there is nothing to release and
            // currentSong is left unchanged.
            if (player == null) {
                return false;
            }
            player.release();
            player = null;
            paused = true;
            // After any later failure the half-built player is released and no song is left
            // current.
            PlaybackState.currentSong = null;
            return false;
        }
    }

    /**
     * The local copy lets the usual path read the volatile field once, and the class lock is taken
     * only while the instance is still null.
     */
    public static MusicPlayer getInstance() {
        MusicPlayer localInstance = instance;
        if (localInstance == null) {
            synchronized (MusicPlayer.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new MusicPlayer();
                }
            }
        }
        return localInstance;
    }

    /**
     * Ignored unless a player exists and the given song has the same id as the current song.
     */
    public void pause(MySongDetail audioSong) {
        if (player == null || audioSong == null) return;
        if (PlaybackState.currentSong == null) return;

        if(PlaybackState.currentSong.getId() != audioSong.getId())return;

        // Waits for any thread holding stopLock before the player is paused.
        syncStop();
        try
        {
            if(player!=null)
                player.pause();
            paused = true;
        }
        catch(Exception e)
        {
            Log.e("tmessages",e.toString());
            // The flag is set even when pausing throws, so the player is treated as paused.
            paused =true;
        }
        return;
    }

    /**
     * Takes stopLock and releases it at once with no work inside, so a caller only waits for any
     * other thread holding that lock.
     */
    public final void syncStop() {
        synchronized (stopLock) {
        }
    }
}
