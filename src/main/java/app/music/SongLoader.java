/*
 * loadSongs picks a query by SongSource and stores its result in the cursor field, then readSongs
 * turns each row into a MySongDetail and closes the cursor. LoadSongsTask also calls closeCursor
 * after a failed load. formatDuration turns a count of seconds into clock text.
 */
package app.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.fenrara.slideshowmaker.phototovideomaker.model.MySongDetail;

import java.util.ArrayList;

/**
 * Builds MediaStore audio queries and turns the rows into MySongDetail lists. All loads share one
 * cursor field.
 */
public class SongLoader {
    public static volatile SongLoader instance;
    /**
     * Static and read by LoadSongsTask.onPostExecute; while it is null, loaded lists are not
     * delivered.
     */
    public static LoadListener listener;
    public Cursor cursor = null;
    /**
     * readSongs looks up each column by name, so the order of this array does not matter.
     */
    public final String[] projection = new String[]{"_id", "artist", "album_id", "title", "_data", "_display_name", "duration"};

    public interface LoadListener {
    }

    public enum SongSource {
        All,
        Gener,
        Artis,
        Album,
        Musicintent,
        MostPlay,
        Favorite,
        ResecntPlay
    }


    /**
     * Close failures are logged and not rethrown, so callers that are already handling an error go
     * on.
     */
    public final void closeCursor() {
        if (this.cursor != null) {
            try {
                this.cursor.close();
            } catch (Exception e2) {
                Log.e("tmessages", e2.toString());
            }
        }
    }

    /**
     * Treats duration as seconds; sec holds the minutes and ignoreSec the seconds. For example
     * 3725 gives "01:02:05" and 125 gives "02:05".
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long duration) {
        long sec = duration % 3600 / 60;
        long ignoreSec = duration % 60;
        long hour = duration / 3600;

        if (hour != 0) {
            return String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(hour), Long.valueOf(sec), Long.valueOf(ignoreSec)});
        }
        return String.format("%02d:%02d", new Object[]{Long.valueOf(sec), Long.valueOf(ignoreSec)});
    }

    /**
     * Only All, Gener, Artis, Album and Musicintent run a query; every other source returns an
     * empty list and leaves the cursor field untouched.
     */
    public ArrayList<MySongDetail> loadSongs(Context context, long id, SongSource source, String query) {
        String where;
        ArrayList<MySongDetail> items = new ArrayList<>();
        // All returns every row flagged as music, sorted by title_key.
        if (source == SongSource.All) {
            where = "is_music != 0";
            this.cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.projection, where, null, "title_key");
        } else if (source == SongSource.Gener) {
            // Gener treats id as a genre id and reads that genre's member list, with no filter or
            // sort order.
            Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
            this.cursor = context.getContentResolver().query(uri, this.projection, null, null, null);
        } else if (source == SongSource.Artis) {
            where = "artist_id=" + id + " AND is_music=1";
            this.cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.projection, where, null, "title_key");
        } else if (source == SongSource.Album) {
            where = "album_id=" + id + " AND is_music=1";
            this.cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.projection, where, null, "title_key");
        } else if (source == SongSource.Musicintent) {
            where = "_data=? AND is_music=1";
            // Musicintent matches one file path as a bound argument; String.valueOf turns a null
            // query into "null".
            this.cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.projection, where, new String[]{String.valueOf(query)}, "title_key");
        } else {
            return items;
        }
        items = readSongs(this.cursor);
        return items;
    }

    /**
     * Returns a new list even on failure; rows read before an exception are kept.
     */
    public final ArrayList<MySongDetail> readSongs(Cursor cursor2) {
        ArrayList<MySongDetail> songs = new ArrayList<>();
        try {
            // A null cursor or one with no rows gives an empty list.
            if (!(cursor2 == null || cursor2.getCount() < 1)) {

                int columnIndex = cursor2.getColumnIndex("_id");
                int columnIndex2 = cursor2.getColumnIndex("artist");
                int columnIndex3 = cursor2.getColumnIndex("album_id");
                int columnIndex4 = cursor2.getColumnIndex("title");
                int columnIndex5 = cursor2.getColumnIndex("_data");
                int columnIndex6 = cursor2.getColumnIndex("_display_name");
                int columnIndex7 = cursor2.getColumnIndex("duration");
                while (cursor2.moveToNext()) {

                    // Constructor arguments are in the order id, album id, artist, title, data
                    // path, display name and duration, with duration read as a string.
                    MySongDetail ItemSong = new MySongDetail(cursor2.getInt(columnIndex), cursor2.getInt(columnIndex3), cursor2.getString(columnIndex2), cursor2.getString(columnIndex4), cursor2.getString(columnIndex5), cursor2.getString(columnIndex6), cursor2.getString(columnIndex7));
                    songs.add(ItemSong);
                }
            }
            // The cursor is closed once reading ends, both on success and in the catch below.
            closeCursor();
        } catch (Exception e2) {
            closeCursor();
            e2.printStackTrace();
        }
        return songs;
    }
}
