/*
 * Draws one bitmap sticker through a Matrix and edits it by touch. The first draw or touch after
 * setBitmap, once the view has a width, sets the matrix to centre and shrink the bitmap. After
 * that, drags post translations, and the scale handle posts a scale and a rotation about the
 * bitmap's centre. Handles are hit-tested against the bitmap's corners mapped forward through the
 * matrix, and the body by mapping the touch back through the inverse. The mode chosen on
 * ACTION_DOWN decides how the rest of the gesture is handled and whether it is consumed.
 */
package app.photo.video.maker.editor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker (emoji or rendered text) over the picture. The view covers its container and draws
 * its bitmap through a matrix. In edit it shows a frame, a delete handle (top left) and a
 * scale/rotate handle (bottom right), and a drag on the bitmap moves it; a tap on a sticker not
 * in edit selects it. Touches outside the bitmap pass to the views below.
 */
public class StickerView extends View {

    /**
     * What the editor is told of: a tap selecting the sticker, its delete handle, a replacement.
     */
    public interface Listener {
        void onSelected(StickerView stickerView);

        void onRemoved();

        void onReplaced(StickerView stickerView);
    }

    /**
     * NONE holds between gestures, MOVE means the body is being dragged, and SCALE means the
     * bottom-right handle is being dragged.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2;

    private Bitmap bitmap;
    private boolean inEdit;
    private Listener listener;
    private final Matrix matrix = new Matrix();
    /**
     * False until place() has set the matrix for the current bitmap. setBitmap clears it, so a new
     * bitmap is placed afresh, dropping any earlier move, scale or turn.
     */
    private boolean placed;
    private int mode = NONE;
    /**
     * The previous pointer position. Each ACTION_MOVE applies the change from it and then replaces
     * it.
     */
    private float lastX, lastY;
    private final float handleRadius;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * inEdit: whether the sticker starts in edit.
     */
    public StickerView(Context context, boolean inEdit) {
        super(context);
        this.inEdit = inEdit;
        float density = context.getResources().getDisplayMetrics().density;
        // The radius is 12 dp, which is 24 px at density 2. Touches within 1.5 times the radius
        // count as hitting a handle, so 36 px at that density.
        handleRadius = 12 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.rgb(229, 57, 53));
        scalePaint.setColor(Color.rgb(30, 136, 229));
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the view has been laid out with a width, because place() returns
        // false before then.
        if (bitmap == null || !place()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] p = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last edge from the bottom-left corner back to the
                // top-left, which closes the frame.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
            }
            canvas.drawCircle(p[0], p[1], handleRadius, deletePaint);
            float d = handleRadius / 2;
            canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, markPaint);
            canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, markPaint);
            canvas.drawCircle(p[4], p[5], handleRadius, scalePaint);
        }
    }

    /**
     * Places a new bitmap once the view has a size: centred, its longer side at most half the
     * view's width. False while it cannot be placed yet.
     */
    private boolean place() {
        if (!placed && getWidth() > 0) {
            // For example, a 2000 x 1000 bitmap in a 1080-wide view gets scale 540 / 2000 = 0.27
            // and shows at 540 x 270. A 300 x 200 bitmap keeps scale 1, because this placement
            // never enlarges a sticker.
            float scale = Math.min(1f, getWidth() / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            matrix.setScale(scale, scale);
            // The translation comes after the scale so that the centring uses the scaled size.
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
        return placed;
    }

    /**
     * The bitmap's corners on the view: top left, top right, bottom right, bottom left.
     */
    private float[] corners() {
        float[] p = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        // mapPoints rewrites the array in place, turning bitmap corners into view positions with
        // any rotation included.
        matrix.mapPoints(p);
        return p;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap space lets a plain rectangle test work for a rotated
        // or scaled sticker too.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture to the views below while the sticker cannot yet
        // be placed.
        if (bitmap == null || !place()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // The delete handle is tested before the scale handle and the body, so a touch
                // near it always removes the sticker. The event is consumed without setting a
                // mode, so the rest of that gesture returns false.
                if (inEdit && near(x, y, p[0], p[1])) {
                    if (listener != null) {
                        listener.onRemoved();
                    }
                    return true;
                }
                if (inEdit && near(x, y, p[4], p[5])) {
                    mode = SCALE;
                } else if (onBitmap(x, y)) {
                    mode = MOVE;
                    // Only a sticker that is not in edit reports a selection. A sticker already in
                    // edit simply starts moving.
                    if (!inEdit && listener != null) {
                        listener.onSelected(this);
                    }
                } else {
                    // A miss returns false, so the DOWN event, and with it the whole gesture, goes
                    // to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    // Scales and turns about the bitmap's centre as the handle moves round it.
                    float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    // The centre is mapped into view space on every move, so it follows the
                    // earlier moves, scales and turns.
                    matrix.mapPoints(c);
                    double before = Math.hypot(lastX - c[0], lastY - c[1]);
                    double after = Math.hypot(x - c[0], y - c[1]);
                    // A zero distance would make the scale zero or infinite and leave the angle
                    // undefined, so such a move is skipped. For example, if the handle goes from
                    // 100 px to 150 px from the centre, the sticker scales by 1.5.
                    if (before > 0 && after > 0) {
                        float scale = (float) (after / before);
                        float degrees = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0]));
                        matrix.postScale(scale, scale, c[0], c[1]);
                        matrix.postRotate(degrees, c[0], c[1]);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel end the gesture and reset mode, reporting whether this view had
                // taken the gesture.
                boolean handled = mode != NONE;
                mode = NONE;
                return handled;
            default:
                return mode != NONE;
        }
    }
}
