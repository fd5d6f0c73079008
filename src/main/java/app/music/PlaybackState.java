/*
 * Holds static playback state shared by the player and the screens: the current song and the
 * playlist walked on completion.
 */
package app.music;

import com.fenrara.slideshowmaker.phototovideomaker.model.MySongDetail;

import java.util.ArrayList;

public class PlaybackState {
    public static MySongDetail currentSong;
    public static ArrayList<MySongDetail> playlist = new ArrayList<>();
    public static ArrayList<MySongDetail> history = new ArrayList<>();
}
