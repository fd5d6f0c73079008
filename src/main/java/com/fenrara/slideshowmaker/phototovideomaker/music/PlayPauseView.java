/*
 * Draws an optional filled circle behind a play/pause icon and animates between the two states.
 * animateToPlay and animateToPause each cancel any running animation, then run a 200 ms
 * decelerating set that tweens the circle color through COLOR_PROPERTY together with the animator
 * returned by the icon's toggle. The color lives in currentColor: setColor writes it and
 * invalidates, and onDraw reads it. onSizeChanged records width and height and gives the icon the
 * full view bounds, so drawing relies on a size pass having run first. Both target colors are
 * resolved from the theme's colorAccent, so they are equal.
 */
package com.fenrara.slideshowmaker.phototovideomaker.music;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.fenrara.slideshowmaker.phototovideomaker.R;

import app.music.PlayPauseDrawable;

public class PlayPauseView extends FrameLayout {

    /**
     * Lets ObjectAnimator read and write the private color through getColor and setColor, so every
     * animation frame ends in invalidate().
     */
    public static final Property<PlayPauseView, Integer> COLOR_PROPERTY =
            new Property<PlayPauseView, Integer>(Integer.class, "color") {
                @Override public Integer get(PlayPauseView object) {
                    return object.getColor();
                }

                @Override public void set(PlayPauseView object, Integer value) {
                    object.setColor(value);
                }
            };
    public final Paint circlePaint;
    public final int pauseColor;
    public final int playColor;
    public final PlayPauseDrawable icon;
    /**
     * Defaults to true and is replaced in the constructor by the first attribute of the
     * PlayPauseView styleable when the layout sets it.
     */
    public boolean showCircle = true;
    public int currentColor;
    public int height;
    public AnimatorSet animatorSet;
    /**
     * Holds the last requested state and is copied into icon.playing just before toggle() builds
     * the icon animator.
     */
    public boolean paused;
    public int width;

    public void animateToPlay() {
        // Cancelling first stops two sets from writing the color at once when the state is toggled
        // quickly.
        if (animatorSet != null) animatorSet.cancel();
        animatorSet = new AnimatorSet();
        // Only an end value is given, so the start value is read through the getter when the
        // animator starts. If a previous animation was cancelled halfway, the tween begins from
        // that partial color.
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(PlayPauseView.this, COLOR_PROPERTY,
                new int[]{playColor});
        paused = false;


        // ArgbEvaluator blends each channel on its own. Plain int interpolation of the packed
        // value would pass through unrelated colors.
        colorAnimator.setEvaluator(new ArgbEvaluator());

        icon.playing = paused;
        Animator iconAnimator = icon.toggle();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // A duration set on the AnimatorSet applies to every child and overrides the children's
        // own durations.
        animatorSet.setDuration(200);
        animatorSet.playTogether(colorAnimator, iconAnimator);
        animatorSet.start();


    }

    public void animateToPause() {
        if (animatorSet != null) animatorSet.cancel();
        animatorSet = new AnimatorSet();
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(PlayPauseView.this, COLOR_PROPERTY,
                new int[]{pauseColor});
        // This mirrors animateToPlay, with paused set to true and pauseColor as the target.
        paused = true;

        colorAnimator.setEvaluator(new ArgbEvaluator());

        icon.playing = paused;
        Animator iconAnimator = icon.toggle();

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(200);
        animatorSet.playTogether(colorAnimator, iconAnimator);
        animatorSet.start();


    }

    public static int getColorValue(PlayPauseView object) {
        return object.getColor();
    }

    public static void setColorValue(PlayPauseView object, int color) {
        object.setColor(color);
    }

    @SuppressLint("CustomViewStyleable")
    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, and the circle and icon are drawn there.
        setWillNotDraw(false);

        TypedValue typedValue = new TypedValue();
        // Because resolveRefs is true, a reference is followed to the final value, so
        // typedValue.data holds the color itself.
        context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);

        currentColor = typedValue.data;
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        icon = new PlayPauseDrawable();
        // With this view as the callback, the drawable's invalidateSelf redraws the view. This
        // works together with verifyDrawable below.
        icon.setCallback(this);

        playColor = typedValue.data;
        pauseColor = playColor;


        TypedArray attributes =
                context.obtainStyledAttributes(attrs, R.styleable.PlayPauseView);

        // Index 0 is the first attribute declared in the PlayPauseView styleable. recycle() must
        // come after the last read.
        showCircle = attributes.getBoolean(0, showCircle);
        attributes.recycle();
    }

    private int getColor() {
        return currentColor;
    }

    private void setColor(int d) {
        currentColor = d;


        invalidate();
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        circlePaint.setColor(currentColor);
        // The radius is half the shorter side. For example, a 120×80 view gives radius 40, centred
        // at (60, 40).
        float radius = (Math.min(width, height)) / 2f;
        if (showCircle) {
            canvas.drawCircle(width / 2f, height / 2f, radius, circlePaint);
        }
        icon.draw(canvas);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        icon.setBounds(0, 0, w, h);
        width = w;
        height = h;
        // The oval outline clips the view and its children to an ellipse that fills the view's
        // bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outline.setOval(0, 0, view.getWidth(), view.getHeight());
                    }
                }
            });
            setClipToOutline(true);
        }
    }

    @Override public boolean verifyDrawable(Drawable who) {
        // Returning true for the icon lets the view accept invalidations and scheduled frames that
        // come from that drawable.
        return who == icon || super.verifyDrawable(who);
    }
}
