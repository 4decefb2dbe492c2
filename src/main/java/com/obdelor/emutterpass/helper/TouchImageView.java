/*
 * Zooms an image with a pinch and pans it with one finger by editing a single Matrix held by the
 * view and pushing it through setImageMatrix after each change. Loading an image or resizing the
 * view resets the matrix to a centred fit and the zoom level to 1. The scale field tracks zoom
 * relative to that fit, not the matrix's absolute scale. Each touch event goes to the
 * ScaleGestureDetector first, then drives panning.
 */
package com.obdelor.emutterpass.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers and pans with one, through the image matrix.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted image, kept within MIN_SCALE to MAX_SCALE; 1 means the fit that
     * fitImage sets.
     */
    private float scale = 1f;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With the MATRIX scale type the view draws through the matrix set here; other scale types
        // would ignore setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The detector's factor is clamped so scale stays in range, then recomputed as the
                // step actually applied: at scale 3.5 a factor of 1.5 would give 5.25, clamped to
                // 4, so the matrix is scaled by 4 / 3.5 ≈ 1.143.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        scale = 1f;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scale = 1f;
        // Width and height are 0 before layout, so the fit attempted in setImageResource can be
        // skipped; this recomputes it once the real size is known.
        fitImage();
    }

    /**
     * Starts from the whole image centred in the view (like FIT_CENTER).
     */
    private void fitImage() {
        imageMatrix.reset();
        // Without a drawable, a laid-out view and a positive intrinsic size (a colour drawable
        // reports -1), the matrix stays identity.
        if (getDrawable() != null && getWidth() > 0 && getHeight() > 0
                && getDrawable().getIntrinsicWidth() > 0 && getDrawable().getIntrinsicHeight() > 0) {
            float dw = getDrawable().getIntrinsicWidth();
            float dh = getDrawable().getIntrinsicHeight();
            // Example: a 2000×1000 image in a 1000×1000 view gives fit 0.5, a 1000×500 image,
            // shifted down by (1000 − 500) / 2 = 250.
            float fit = Math.min(getWidth() / dw, getHeight() / dh);
            imageMatrix.postScale(fit, fit);
            imageMatrix.postTranslate((getWidth() - dw * fit) / 2f, (getHeight() - dh * fit) / 2f);
        }
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only when zoomed past the fit and with one finger, so a pinch or an
                // unzoomed image never moves.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > MIN_SCALE) {
                    imageMatrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(imageMatrix);
                }
                // last is updated on every move, even when not panning, so the next pan step
                // starts from the finger's current position.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, last jumps to the finger that stays (index 1 if
                // pointer 0 lifted, else 0), so the next move doesn't make the image leap.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(index), event.getY(index));
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }
}
