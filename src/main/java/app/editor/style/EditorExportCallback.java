/*
 * Exports the editor's current frame as a task callback. doInBackground renders the on-screen
 * layout into a bitmap and writes it as a JPEG to savedPath, leaving savedPath null on failure.
 * onFinished then adds a saved file to the media store and posts a TaskFinishedMessage to the
 * editor's handler. It then reports a failure, shows the next frame, or opens DurationActivity,
 * possibly showing an interstitial first.
 */
package app.editor.style;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Message;

import app.common.ads.util.AdsChecks;
import app.ads.TaskFinishedMessage;
import app.task.TaskCallback;

import com.fenrara.slideshowmaker.phototovideomaker.activity.DurationActivity;
import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditorExportCallback implements TaskCallback {

    public final EditorActivity editor;

    public EditorExportCallback(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void doInBackground(boolean cancelled) {
        // Drawing views has to happen on the UI thread, so the rendering and file write are posted
        // there instead of running in the calling context.
        editor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Width is taken from mainLayout and height from mainAllLayout; createBitmap
                // throws if either is zero, as it would be before layout.
                Bitmap b = Bitmap.createBitmap(
                        editor.mainLayout.getWidth(),
                        editor.mainAllLayout.getHeight(),
                        Bitmap.Config.ARGB_8888
                );
                Canvas c = new Canvas(b);
                editor.mainAllLayout.draw(c);

                String filePath = editor.savedPath;
                File f = null;
                try {
                    f = new File(filePath);
                    FileOutputStream out = new FileOutputStream(f);
                    try {
                        // Quality 100 is the JPEG maximum. The finally block closes the stream
                        // even when compress or flush throws, and a failing close is caught by the
                        // IOException branch.
                        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    filePath = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    filePath = null;
                }

                // Writing null here is the failure signal that onFinished checks.
                editor.savedPath = filePath;
            }
        });
    }

    @Override
    public void onFinished() {
        if (editor.savedPath != null) {
            // The null MIME types and null callback let the scanner infer the type and report
            // nothing back.
            MediaScannerConnection.scanFile(editor.getApplicationContext(), new String[]{editor.savedPath}, null, null);
        }
        TaskFinishedMessage message = new TaskFinishedMessage(editor);
        // The message uses code 0 and carries the TaskFinishedMessage as its object.
        Message msg = editor.handler.obtainMessage(0, message);
        editor.handler.sendMessage(msg);
        // A frame that was not saved keeps its photo on screen, so Save can try again. Else
        // frameIndex equal to the number of photos means every frame is done, and otherwise the
        // next frame is shown.
        if (editor.savedPath == null) {
            editor.showToast("The frame could not be saved");
        } else if (editor.frameIndex == editor.photoPaths.size()) {
            Intent intent;
            // The ad path is taken only when the network is up, an ads model exists and its status
            // is on.
            if (Constant.isNetworkAvailable(editor) && (Constant.adsModel != null) && Constant.adsModel.isStatus()) {
                if (AdsChecks.isAdsType(Constant.adsModel, "admob")) {
                    if (editor.admobInterstitial != null && editor.admobInterstitial.isLoaded()) {
                        editor.admobInterstitial.show();
                        // Returning here skips starting DurationActivity from this method. If no
                        // ad is loaded, or the type is neither admob nor facebook, every branch
                        // falls through to the startActivity call below.
                        return;
                    } else {
                        intent = new Intent(editor, DurationActivity.class);
                    }
                } else if (AdsChecks.isAdsType(Constant.adsModel, "facebook")) {
                    if (editor.facebookInterstitial != null && editor.facebookInterstitial.isAdLoaded()) {
                        editor.facebookInterstitial.show();
                        return;
                    } else {
                        intent = new Intent(editor, DurationActivity.class);
                    }
                } else {
                    intent = new Intent(editor, DurationActivity.class);
                }
            } else {
                intent = new Intent(editor, DurationActivity.class);
            }
            editor.startActivity(intent);
        } else {
            editor.showCurrentFrame();
        }
    }
}
