/*
 * An image view that keeps its drawable in a field when it is an AnimationDrawable. It starts or
 * stops that animation as the view attaches, detaches, gains window focus or receives a new image.
 * The attachedToWindow flag, kept by the attach and detach callbacks, decides whether
 * setImageResource starts a new animation at once. Otherwise the animation starts on the next
 * attach or focus gain. getPath returns null.
 */
package com.fenrara.slideshowmaker.phototovideomaker.ui.edit.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenrara.slideshowmaker.phototovideomaker.R;

import java.util.HashMap;

public class StickerView extends AppCompatImageView {

    /**
     * This is null whenever the current drawable is not an AnimationDrawable.
     */
    public AnimationDrawable animationDrawable;
    public boolean attachedToWindow;

    static {
        new HashMap<>();
    }


    /**
     * Gaining focus restarts a held animation. Losing focus leaves a running animation as it is.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        AnimationDrawable animationDrawable2;
        if (hasWindowFocus && (animationDrawable2 = this.animationDrawable) != null) {
            animationDrawable2.start();
        }
        boolean attached = this.attachedToWindow;
        // this condition is never true, so the loop below is never entered
        if (attached && !attached) {
            while (!hasWindowFocus) {
                AnimationDrawable animationDrawable3 = this.animationDrawable;
                if (animationDrawable3 == null) {
                    return;
                }
                if (animationDrawable3 != null && animationDrawable3.isRunning()) {
                    this.animationDrawable.stop();
                }
            }
            return;
        }
    }


    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The previous animation is stopped before the field is replaced, so it does not keep
        // running after the image changes.
        AnimationDrawable animationDrawable2 = this.animationDrawable;
        if (animationDrawable2 != null) {
            animationDrawable2.stop();
        }
        Drawable drawable = getDrawable();
        // For example, an animation-list resource yields an AnimationDrawable and is kept, while a
        // bitmap resource sets the field to null.
        if (drawable instanceof AnimationDrawable) {
            this.animationDrawable = (AnimationDrawable) drawable;
            // When the view is not attached, the animation is left for onAttachedToWindow to
            // start.
            if (this.attachedToWindow) {
                this.animationDrawable.start();
                return;
            }
            return;
        }
        this.animationDrawable = null;
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the handler is created but never kept
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        StickerView.this.setImageResource(R.mipmap.ic_launcher);
                        return;
                    case 1:
                        StickerView.this.setImageDrawable((Drawable) msg.obj);
                        return;
                    default:
                        return;
                }
            }
        };
    }

    public String getPath() {
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        super.onAttachedToWindow();
        AnimationDrawable animationDrawable2 = this.animationDrawable;
        if (animationDrawable2 != null) {
            animationDrawable2.start();
        }
        // The flag is set after the start, so a later setImageResource call sees the view as
        // attached.
        this.attachedToWindow = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        super.onDetachedFromWindow();
        AnimationDrawable animationDrawable2 = this.animationDrawable;
        if (animationDrawable2 != null) {
            // The reference is kept, so reattaching restarts the animation.
            animationDrawable2.stop();
        }
        this.attachedToWindow = false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // As in setImageResource, the old animation is stopped and the field follows the drawable.
        if (this.animationDrawable != null && this.animationDrawable != drawable) {
            this.animationDrawable.stop();
        }
        this.animationDrawable = drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
    }

}
