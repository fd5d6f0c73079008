/*
 * Keeps the displayed image's placement in the view's image matrix, which drives drawing because
 * the scale type is MATRIX. Every new drawable or size change resets the matrix through
 * fitToFrame, using the view's width as the side of the square. After that, a ScaleGestureDetector
 * posts pinch zoom about the fingers' focus, and onTouchEvent posts a pan by the movement of the
 * pointers' mean. Both work on a copy of the current matrix and set it back.
 */
package app.slideshow.maker.core.cropper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The editor's picture: an image view whose image is moved by dragging and zoomed by pinching,
 * both through its image matrix. A new image, or a new size, fits the image into the square frame.
 */
public class CropperImageView extends AppCompatImageView {

    /**
     * Told when a touch gesture on the picture starts and ends.
     */
    public interface GestureCallback {
        void onGestureStart();

        void onGestureEnd();
    }

    public boolean debugEnabled;
    private GestureCallback gestureCallback;
    private final ScaleGestureDetector scaleDetector;
    /**
     * The pointer mean from the previous event. Each ACTION_MOVE pans by the change from it.
     */
    private float lastFocusX, lastFocusY;

    public CropperImageView(Context context) {
        this(context, null);
    }

    public CropperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Matrix matrix = new Matrix(getImageMatrix());
                // Scaling about the focus point keeps the spot between the fingers still while
                // zooming.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setGestureCallback(GestureCallback gestureCallback) {
        this.gestureCallback = gestureCallback;
    }

    /**
     * Scales the drawable so that all of it fits a frameSize square, centred in it.
     */
    public void fitToFrame(Drawable drawable, int frameSize) {
        // A zero frame means the view has not been measured yet, so the call leaves the matrix as
        // it is.
        if (frameSize == 0) {
            if (debugEnabled) {
                Log.e("CropperImageView", "Frame Dimension is 0.");
            }
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // For example, a 1000 x 500 image in an 800 frame gets scale 0.8, becomes 800 x 400, and
        // moves down by (800 - 400) / 2 = 200.
        float scale = frameSize / (float) Math.max(drawableWidth, drawableHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((frameSize - drawableWidth * scale) * 0.5f, (frameSize - drawableHeight * scale) * 0.5f);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before layout, getWidth() is 0, so the fit waits for onSizeChanged, which fits whatever
        // drawable is set by then.
        if (drawable != null && getWidth() > 0) {
            fitToFrame(drawable, getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getDrawable() != null) {
            fitToFrame(getDrawable(), w);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so during a pinch the image both zooms and pans
        // with the moving focus.
        scaleDetector.onTouchEvent(event);
        // Drags follow the mean of the pointers, so adding or lifting a finger does not jump.
        float focusX = 0, focusY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            // On ACTION_POINTER_UP the lifting finger is still in the event, so it is skipped. The
            // mean then matches what the next move will report.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex()) {
                continue;
            }
            focusX += event.getX(i);
            focusY += event.getY(i);
            count++;
        }
        focusX /= count;
        focusY /= count;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (gestureCallback != null) {
                    gestureCallback.onGestureStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    Matrix matrix = new Matrix(getImageMatrix());
                    matrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
                    setImageMatrix(matrix);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestureCallback != null) {
                    gestureCallback.onGestureEnd();
                }
                break;
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        // Always consuming the touch keeps the rest of the gesture coming to this view and its
        // detector.
        return true;
    }
}
