/*
 * Receives the media scanner's completion for a scanned file and writes the file's path and the
 * content Uri it was given to the debug log, under SelectAudioActivity.TAG. It has no other
 * effect.
 */
package app.ads;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.fenrara.slideshowmaker.phototovideomaker.activity.SelectAudioActivity;

/**
 * Told when the media scanner has added a saved video to the media store; it only logs it.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanListener(SelectAudioActivity activity) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d(SelectAudioActivity.TAG, "Scanned " + path + " -> " + uri);
    }
}
