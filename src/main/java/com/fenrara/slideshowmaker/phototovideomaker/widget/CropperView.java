/*
 * Stacks two full-size children in one frame: the cropper image view underneath and a transparent
 * grid view above it, so the grid lines draw over the picture. Picture calls are passed to the
 * image view, and the grid is reached through getmGridView.
 */
package com.fenrara.slideshowmaker.phototovideomaker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.slideshow.maker.core.cropper.CropperImageView;

/**
 * The editor's picture area (img_main): the movable, zoomable picture with a grid of thirds drawn
 * over it while it is shown.
 */
public class CropperView extends FrameLayout {

    public CropperImageView mImageView;
    public GridView mGridView;

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new CropperImageView(context);
        // Added first, so it is drawn beneath the grid.
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGridView = new GridView(context);
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CropperImageView getmImageView() {
        return mImageView;
    }

    public GridView getmGridView() {
        return mGridView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    /**
     * Two vertical and two horizontal lines dividing the area in thirds; hidden until shown.
     */
    public static class GridView extends View {
        /**
         * Starts false, so a new grid draws nothing until setShowGrid(true) is called.
         */
        private boolean showGrid;
        private final Paint paint = new Paint();

        public GridView(Context context) {
            super(context);
            // White at alpha 128 of 255, about half opaque.
            paint.setColor(Color.argb(128, 255, 255, 255));
            // One density-independent pixel thick, e.g. 3 px on a screen with density 3.
            paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        }

        public void setShowGrid(boolean showGrid) {
            this.showGrid = showGrid;
            // invalidate makes onDraw run again, so the change shows at once.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (showGrid) {
                for (int i = 1; i < 3; i++) {
                    // For i = 1 and 2, the lines sit at one third and two thirds. For example, a
                    // 900x600 view gets vertical lines at x=300 and 600 and horizontal lines at
                    // y=200 and 400.
                    canvas.drawLine(getWidth() * i / 3f, 0, getWidth() * i / 3f, getHeight(), paint);
                    canvas.drawLine(0, getHeight() * i / 3f, getWidth(), getHeight() * i / 3f, paint);
                }
            }
        }
    }
}
