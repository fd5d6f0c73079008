// Stand-in for the device's media store (the "media" authority): images and audio rows in an
// in-memory SQLite database, inserted as a device's media scanner inserts them.
package standin;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Locale;

/**
 * The media store for content://media/{volume}/images/media[/id] and .../audio/media[/id]: query,
 * insert (the row's _data file path at least; the rest a scanner derives from the file is filled
 * in when not given) and delete. A thumbnail request (ContentResolver.loadThumbnail, which
 * MediaStore.Images.Thumbnails.getThumbnail calls) gets the image scaled down to the requested
 * size as a JPEG. Album art (.../audio/media/id/albumart) there is none: opening it throws
 * FileNotFoundException, as ContentProvider.openFile does.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final int IMAGES = 1;
    private static final int IMAGE = 2;
    private static final int AUDIO = 3;
    private static final int SONG = 4;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        matcher.addURI("media", "*/images/media", IMAGES);
        matcher.addURI("media", "*/images/media/#", IMAGE);
        matcher.addURI("media", "*/audio/media", AUDIO);
        matcher.addURI("media", "*/audio/media/#", SONG);
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, title TEXT, mime_type TEXT, bucket_id INTEGER,"
                        + " bucket_display_name TEXT, orientation INTEGER)");
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, title TEXT, title_key TEXT, mime_type TEXT, artist TEXT,"
                        + " artist_id INTEGER, album_id INTEGER, duration INTEGER, is_music INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table a uri names ("images" or "audio"). */
    private String table(Uri uri) {
        int match = matcher.match(uri);
        if (match == IMAGES || match == IMAGE) {
            return "images";
        }
        if (match == AUDIO || match == SONG) {
            return "audio";
        }
        // Video, file, album and other media uris end here, whereas the real media store serves
        // them.
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    /** The selection, narrowed to the uri's row when it names one. */
    private String where(Uri uri, String selection) {
        int match = matcher.match(uri);
        return match == IMAGE || match == SONG ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        int match = matcher.match(uri);
        return match == IMAGE || match == SONG
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        ContentValues row = new ContentValues(values);
        File file = new File(values.getAsString("_data"));
        String name = file.getName();
        String title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        putIfAbsent(row, "_display_name", name);
        putIfAbsent(row, "title", title);
        putIfAbsent(row, "mime_type", URLConnection.guessContentTypeFromName(name));
        if (table.equals("images")) {
            File folder = file.getParentFile();
            putIfAbsent(row, "bucket_display_name", folder.getName());
            putIfAbsent(row, "bucket_id", folder.getPath().toLowerCase(Locale.ROOT).hashCode());
            // Always 0 when not given; the real scanner reads the image's EXIF orientation.
            putIfAbsent(row, "orientation", 0);
        } else {
            // Plain lower case, whereas the real store keys titles with MediaStore.Audio.keyFor,
            // so sorting and lookups on it can differ.
            putIfAbsent(row, "title_key", row.getAsString("title").toLowerCase(Locale.ROOT));
            putIfAbsent(row, "is_music", 1);
            // a song with no album tag is filed under its folder's album
            putIfAbsent(row, "album_id", file.getParentFile().getPath().toLowerCase(Locale.ROOT).hashCode());
        }
        // No notifyChange follows insert or delete, so content observers hear nothing, unlike the
        // real media store.
        long id = helper.getWritableDatabase().insertOrThrow(table, null, row);
        return ContentUris.withAppendedId(uri, id);
    }

    private static void putIfAbsent(ContentValues row, String key, Object value) {
        if (!row.containsKey(key)) {
            row.put(key, value == null ? null : value.toString());
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only rows are removed; the real media store also deletes the file itself.
        return helper.getWritableDatabase().delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The real media store accepts updates; here every update throws.
        throw new UnsupportedOperationException("update");
    }

    /** Closes the database; a host may call it when it is done with the provider. */
    @Override
    public void shutdown() {
        helper.close();
    }

    @Override
    public String getType(Uri uri) {
        // The real media store returns the MIME type of media uris; here it is always null.
        return null;
    }

    /**
     * A thumbnail (opts holds ContentResolver.EXTRA_SIZE) of an image row: its file decoded,
     * scaled to fit the size and written as a JPEG to a temp file, whose descriptor is returned.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        Point size = opts == null ? null : (Point) opts.getParcelable(ContentResolver.EXTRA_SIZE);
        if (size == null || matcher.match(uri) != IMAGE) {
            return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
        }
        String path = null;
        Cursor cursor = query(uri, new String[]{"_data"}, null, null, null);
        if (cursor.moveToFirst()) {
            path = cursor.getString(0);
        }
        cursor.close();
        if (path == null) {
            throw new FileNotFoundException("No image " + uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float scale = Math.min(1f, Math.min((float) size.x / options.outWidth, (float) size.y / options.outHeight));
        int width = Math.max(1, Math.round(options.outWidth * scale));
        int height = Math.max(1, Math.round(options.outHeight * scale));
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / size.x, options.outHeight / size.y));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new FileNotFoundException("Cannot decode " + path);
        }
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, width, height, true);
        try {
            File file = File.createTempFile("thumb", ".jpg", getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            file.delete();
            return new AssetFileDescriptor(descriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
    }
}
