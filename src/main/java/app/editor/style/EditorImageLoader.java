/*
 * Loads the photo at imagePath and resizes it so its longer side is 1028 pixels, storing the
 * result as both editedBitmap and sourceBitmap. onFinished shows it in the cropper and background
 * views and hides the progress bar. It then sets the blur bar to 25, produces the first blurred
 * background, and installs a listener that reapplies blur whenever the user releases the bar.
 */
package app.editor.style;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.SeekBar;

import app.common.util.FileUtils;
import app.slideshow.maker.core.util.BitmapUtils;
import app.util.AppStartupHelper;
import app.task.TaskCallback;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;

public class EditorImageLoader implements TaskCallback {

    public final EditorActivity editor;
    public final String imagePath;

    public EditorImageLoader(EditorActivity editor, String imagePath) {
        this.editor = editor;
        this.imagePath = imagePath;
    }

    @Override
    public void doInBackground(boolean cancelled) {
        // decodeFile returns null for a missing or undecodable file. In that case no resizing
        // happens, and onFinished passes a null bitmap to both views.
        editor.editedBitmap = BitmapFactory.decodeFile(this.imagePath);
        if (editor.editedBitmap != null) {
            int w = 0;
            int h = 0;
            // Keeps the aspect ratio with integer maths; for example 3000x2000 becomes 1028x685
            // and 1500x2000 becomes 771x1028. Smaller photos are scaled up, so 500x400 becomes
            // 1028x822.
            if (editor.editedBitmap.getWidth() >= editor.editedBitmap.getHeight()) {
                w = 1028;
                h = 1028 * editor.editedBitmap.getHeight() / editor.editedBitmap.getWidth();
            } else {
                h = 1028;
                w = 1028 * editor.editedBitmap.getWidth() / editor.editedBitmap.getHeight();
            }

            // resize bitmap
            Bitmap bm = editor.editedBitmap;
            int width = bm.getWidth();
            int height = bm.getHeight();
            float scaleWidth = ((float) w) / width;
            float scaleHeight = ((float) h) / height;
            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);
            // "RECREATE" THE NEW BITMAP
            Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
            editor.editedBitmap = resizedBitmap;
            // Both fields refer to the same resized bitmap until onFinished replaces sourceBitmap.
            editor.sourceBitmap = resizedBitmap;
        }
    }

    @Override
    public void onFinished() {
        editor.cropperView.setImageBitmap(editor.editedBitmap);
        editor.backgroundBlurView.setImageBitmap(editor.editedBitmap);
        editor.findViewById(R.id.progressBar).setVisibility(View.GONE);

        // set progress to blur
        editor.blurSeekBar.setMax(25);
        editor.blurSeekBar.setProgress(25);
        if (editor.sourceBitmap != null) {
            // Non-ARGB_8888 bitmaps are copied into a mutable ARGB_8888 bitmap before being
            // blurred.
            if (editor.sourceBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                editor.sourceBitmap = editor.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            editor.backgroundBlurView.setImageBitmap(FileUtils.blurBitmap(editor.sourceBitmap, 1, false));
            // The immediate preview comes from the resized bitmap. sourceBitmap is then replaced
            // by a fresh decode of editor.filePath, sampled to the screen width, before
            // applyBlur(25) runs to match the bar's starting position.
            editor.sourceBitmap = BitmapUtils.decodeSampledBitmap(editor.filePath, AppStartupHelper.screenWidth);
            editor.applyBlur(25);
        }

        editor.blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int id = seekBar.getId();
                // Blur is applied only when tracking stops, not on every progress change. A value
                // of 0 is sent as 1, so applyBlur always gets 1 to 25.
                if (id == R.id.sb_blur) {
                    int value = seekBar.getProgress();
                    if (value > 0) {
                        editor.applyBlur(value);
                    } else {
                        editor.applyBlur(1);
                    }
                }
            }
        });
    }
}
