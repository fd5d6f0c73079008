/*
 * Registers the music screen with SongLoader so LoadSongsTask can reach that activity.
 */
package app.music;

import com.fenrara.slideshowmaker.phototovideomaker.music.MusicActivity;

public class MusicListener implements SongLoader.LoadListener {

    public final MusicActivity activity;

    public MusicListener(MusicActivity activity) {
        this.activity = activity;
    }

}
