package com.braridex.rainbowpages.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a two-finger pinch and pans with a one-finger drag. The image
 * first shows with the view's own scale type; the first touch takes over the matrix that this
 * scale type drew and zooms from there, between that size and MAX_ZOOM times it. A new image, or
 * a new scale type, shows unzoomed again.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;

    /** The scale type shown before the first touch, restored for a new image. */
    private ScaleType fitScaleType;
    /** Zoom relative to the image as its scale type drew it. */
    private float zoom = 1f;
    private boolean dragging;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (fitScaleType != null && getScaleType() == ScaleType.MATRIX) {
            setScaleType(fitScaleType);
        }
        zoom = 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (getScaleType() != ScaleType.MATRIX) {
            fitScaleType = getScaleType();
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
            zoom = 1f;
        }

        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a pinch the drag starts again from the finger left on the screen, so the
                // image does not jump to it.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    if (dragging) {
                        matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                        keepImageInView();
                    }
                    last.set(event.getX(), event.getY());
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return true;
    }

    /**
     * Centres the image on an axis where it is smaller than the view; elsewhere moves it back so
     * that it leaves no empty edge.
     */
    private void keepImageInView() {
        Drawable drawable = getDrawable();
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        matrix.postTranslate(correction(bounds.left, bounds.right, width),
                correction(bounds.top, bounds.bottom, height));
        setImageMatrix(matrix);
    }

    private static float correction(float start, float end, float viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
            float factor = newZoom / zoom;
            zoom = newZoom;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepImageInView();
            return true;
        }
    }
}
