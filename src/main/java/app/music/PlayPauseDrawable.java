/*
 * Draws a white play/pause icon as two filled four-point paths whose shape and rotation follow a
 * progress value between 0 and 1. toggle returns an animator that drives progress through the
 * PROGRESS property and flips playing when it ends. draw rebuilds both paths on every frame from
 * sizes set in onBoundsChange. Progress 0 gives two separate bars, and progress 1 merges them into
 * one triangle that the canvas rotation turns into an arrow.
 */
package app.music;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Property;

public class PlayPauseDrawable extends Drawable {

    /**
     * ObjectAnimator writes progress through this property, and each write invalidates the
     * drawable so draw runs again with the new value.
     */
    public static final Property<PlayPauseDrawable, Float> PROGRESS = new Property<PlayPauseDrawable, Float>(Float.class, "progress") {
        public Float get(PlayPauseDrawable playPauseDrawable) {
            return playPauseDrawable.progress;
        }

        public void set(PlayPauseDrawable playPauseDrawable, Float value) {
            playPauseDrawable.progress = value.floatValue();
            playPauseDrawable.invalidateSelf();
        }
    };
    public float inset;
    public float width;
    public float height;
    public float gap;
    public float progress;
    public final Path leftPath;
    public float stemHeight;
    public final Path rightPath;
    public final RectF bounds;
    public final Paint paint;
    /**
     * Changed only when a toggle animation ends, so during an animation it still describes the
     * starting state; draw uses it to choose the rotation base.
     */
    public boolean playing;

    /**
     * When playing is false, progress runs from 0 to 1; otherwise from 1 to 0. The caller must
     * start the returned animator.
     */
    public Animator toggle() {
        float[] fArr = new float[2];
        fArr[0] = playing ? 1.0f : 0.0f;
        fArr[1] = playing ? 0.0f : 1.0f;
        Animator fa = ObjectAnimator.ofFloat(this, PROGRESS, fArr);
        fa.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playing = !playing;
            }
        });
        return fa;
    }

    public void draw(Canvas playPauseDrawable) {
        leftPath.rewind();
        rightPath.rewind();
        // At progress 0, inset equals gap, middleGap equals gap and endGap is 2*gap+inset, which
        // gives two bars of width gap with inset between them. At progress 1, inset is 0 and every
        // x coordinate meets at stemHeight/2, forming a triangle whose base is stemHeight wide.
        float inset = lerp(this.inset, 0.0f, progress);
        float middleGap = lerp(gap, stemHeight / 2.0f, progress);
        float startGap = lerp(0.0f, middleGap, progress);
        float endGap = lerp(2 * middleGap + inset, inset + middleGap, progress);
        // Shapes are built from a baseline at y 0 upward to -stemHeight; the translate below moves
        // them into the bounds.
        leftPath.moveTo(0.0f, 0.0f);
        leftPath.lineTo(startGap, -stemHeight);
        leftPath.lineTo(middleGap, -stemHeight);
        leftPath.lineTo(middleGap, 0.0f);
        leftPath.close();
        rightPath.moveTo(inset + middleGap, 0.0f);
        rightPath.lineTo(inset + middleGap, -stemHeight);
        rightPath.lineTo(endGap, -stemHeight);
        rightPath.lineTo(2 * middleGap + inset, 0.0f);
        rightPath.close();
        playPauseDrawable.save();
        // The shape shifts right by up to stemHeight/8 as progress grows.
        playPauseDrawable.translate(lerp(0.0f, stemHeight / 8.0f, progress), 0.0f);
        // When playing, the local progress is reversed so rotation runs from 90 to 180 degrees;
        // bars turned by 180 look the same as unturned bars, so flipping playing at the end causes
        // no jump.
        float progress = playing ? 1.0f - this.progress : this.progress;
        float deg = playing ? 90.0f : 0.0f;
        playPauseDrawable.rotate(lerp(deg, deg + 90.0f, progress), width / 2.0f, height / 2.0f);
        // Centers the shape: its width, 2*middleGap+inset, is centered horizontally, and the
        // baseline is moved down by half of stemHeight.
        playPauseDrawable.translate(width / 2.0f - (2 * middleGap + inset) / 2.0f, height / 2.0f + stemHeight / 2.0f);
        playPauseDrawable.drawPath(leftPath, paint);
        playPauseDrawable.drawPath(rightPath, paint);
        playPauseDrawable.restore();
    }

    public PlayPauseDrawable() {
        bounds = new RectF();
        leftPath = new Path();
        rightPath = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    /**
     * Linear interpolation; for example lerp(10, 0, 0.25) gives 7.5.
     */
    public static float lerp(float start, float end, float fraction) {
        return start + ((end - start) * fraction);
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    public void setColorFilter(ColorFilter cf) {

        paint.setColorFilter(cf);
        invalidateSelf();
    }

    public int getOpacity() {

        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Every size follows from the bounds; for example 80 by 80 bounds give gap and inset 10 and
     * stemHeight 32. Before bounds are set, all of these are 0.
     */
    public void onBoundsChange(Rect bounds1) {
        super.onBoundsChange(bounds1);
        bounds.set(bounds1);
        width = bounds.width();
        height = bounds.height();

        gap = width / 8.0f;
        inset = gap;
        stemHeight = height * 0.4f;
    }
}
