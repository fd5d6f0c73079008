/*
 * Describes one audio track: media-store ids, text metadata, the file path and two forms of
 * duration. durationLong is milliseconds as given, and duration is whole seconds that the
 * seven-argument constructor derives from it. Every field is public and also reachable through
 * getters and setters. The setters do not keep the two durations in step, so setDurationLong
 * leaves duration unchanged. The id is the media-store audio id, which getCover and getSmallCover,
 * like MusicActivity's Glide loads, place into the per-track albumart content URI.
 */
package com.fenrara.slideshowmaker.phototovideomaker.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.IOException;

public class MySongDetail {
    public long createdTime;
    public String display_name;
    public String duration;
    public String durationLong;
    public float audioProgress = 0.0f;
    public int audioProgressSec = 0;
    public int id;
    public int album_id;
    public String artist;
    public String title;
    public String path;

    public MySongDetail() {
    }

    public MySongDetail(int id, int album_id, String artist, String title, String path, String display_name, String durationLong) {
        this.id = id;
        this.album_id = album_id;
        this.artist = artist;
        this.title = title;
        this.path = path;
        this.display_name = display_name;
        // Converts milliseconds to whole seconds as text, truncating: "215999" gives "215". A null
        // or empty string gives "0". Any other non-numeric text makes Long.valueOf throw
        // NumberFormatException out of the constructor.
        this.duration = TextUtils.isEmpty(durationLong) ? "0" : String.valueOf(Long.valueOf(durationLong) / 1000L);
        this.durationLong = durationLong;
    }

    /**
     * Returns this so calls can be chained; getDuration still reports the value set at
     * construction or by setDuration.
     */
    public MySongDetail setDurationLong(String durationLong) {
        this.durationLong = durationLong;
        return this;
    }

    public String getDurationLong() {
        return this.durationLong;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getAlbum_id() {
        return this.album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Seconds as text. MusicActivity parses it with Long.parseLong, so a null left here by the
     * no-argument constructor only drops the duration from the list row.
     */
    public String getDuration() {
        return this.duration;
    }

    public int getId() {
        return this.id;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getDisplay_name() {
        return this.display_name;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Loads the album art through the media store's per-track albumart URI, built from id, and
     * closes the descriptor. Returns null when the provider gives no descriptor or throws
     * FileNotFoundException, which covers tracks without art.
     */
    public Bitmap getCover(Context context) {
        Bitmap image = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        try {
            ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(Uri.parse("content://media/external/audio/media/" + getId() + "/albumart"), "r");
            if (fd != null) {
                image = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
                fd.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Does the same as getCover: same URI, full-size decode and null on failure.
     */
    public Bitmap getSmallCover(Context context) {
        Bitmap image = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        try {
            ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(Uri.parse("content://media/external/audio/media/" + getId() + "/albumart"), "r");
            if (fd != null) {
                image = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
                fd.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
