/*
 * Loads a song list on a background thread through SongLoader, then on the main thread hands it to
 * the music screen and refreshes that screen's now-playing controls.
 */
package app.music;

import android.content.Context;
import android.os.AsyncTask;

import com.fenrara.slideshowmaker.phototovideomaker.model.MySongDetail;
import com.fenrara.slideshowmaker.phototovideomaker.music.MusicActivity;

import java.util.ArrayList;

public class LoadSongsTask extends AsyncTask<Void, Void, Void> {

    public final SongLoader loader;

    public final Context context;

    public final long id;

    public final SongLoader.SongSource source;

    public final String query;

    /**
     * Stays null if loading throws, and onPostExecute still assigns it to the activity in that
     * case.
     */
    public ArrayList<MySongDetail> songs = null;

    public LoadSongsTask(SongLoader loader, Context context, long id, SongLoader.SongSource source, String str) {
        super();
        this.loader = loader;
        this.context = context;
        this.id = id;
        this.source = source;
        this.query = str;
    }

    public Void doInBackground(Void... params) {
        try {
            this.songs = this.loader.loadSongs(this.context, this.id, this.source, this.query);
            return null;
        } catch (Exception e) {
            // Closes the loader's shared cursor whichever step threw, then returns normally so
            // onPostExecute still runs.
            this.loader.closeCursor();
            e.printStackTrace();
            return null;
        }
    }

    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The listener is a static field; when none is registered, the loaded list is dropped.
        SongLoader.LoadListener loadListener = SongLoader.listener;
        if (loadListener != null) {
            // The cast requires the registered listener to be a MusicListener; any other
            // implementation throws ClassCastException here.
            MusicListener musicListener = (MusicListener) loadListener;
            MusicActivity activity = musicListener.activity;
            activity.songs = this.songs;
            activity.songAdapter.notifyDataSetChanged();
            MusicPlayer.getInstance();
            MySongDetail currentSong = PlaybackState.currentSong;
            // Controls are refreshed only while a song is loaded in PlaybackState.
            if (currentSong != null) {
                // A paused player shows the play shape, and a playing one shows the pause shape.
                if (MusicPlayer.getInstance().paused) {
                    activity.playPauseView.animateToPlay();
                } else {
                    activity.playPauseView.animateToPause();
                }
                activity.showNowPlaying(currentSong);
            }
        }
    }
}
