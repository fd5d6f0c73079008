package app.music;

import com.fenrara.slideshowmaker.phototovideomaker.model.SongDetail;

import java.util.ArrayList;

/**
 * Shared song state in static fields, with no synchronization of its own.
 */
public class PlaybackState {
    public static SongDetail currentSong;
    public static ArrayList<SongDetail> playlist = new ArrayList<>();
    public static ArrayList<SongDetail> history = new ArrayList<>();
}
