/*
 * Draws the image through a matrix built from two parts. base fits the whole drawable centred in
 * the view, and supp holds the user's zoom and pan in view coordinates. Pinches change supp
 * through a ScaleGestureDetector, one-finger drags translate it while zoomed, and applyMatrix
 * combines base then supp into the image matrix. A new drawable or view size calls fitImage, which
 * recomputes base and drops the zoom.
 */
package triad.amazon.adoreASM.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch-to-zoom (1x to 4x) and drag to pan while zoomed.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    /**
     * base holds the fit, supp the user transform, and drawMatrix their product handed to the
     * view.
     */
    private Matrix base;
    private Matrix supp;
    private Matrix drawMatrix;
    /**
     * Total zoom on top of the fit, kept within 1..4.
     */
    private float scale = 1f;
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        base = new Matrix();
        supp = new Matrix();
        drawMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the running zoom: at 3x a pinch factor of 2 would give 6, so it stops at
                // 4 and supp is scaled by only 4/3.
                float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                float factor = newScale / scale;
                scale = newScale;
                // Back at 1x the whole of supp, pan included, is cleared so the image returns to
                // its fitted place.
                if (scale == 1f) {
                    supp.reset();
                } else {
                    supp.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                applyMatrix();
                return true;
            }
        });
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below reflects the current pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs one finger, no pinch underway and some zoom; at 1x, drags do
                // nothing.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > 1f) {
                    supp.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the other of the first two becomes the reference, so the
                // next move does not jump by the gap between fingers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    /** Centres the whole image in the view and drops any zoom. */
    private void fitImage() {
        // setImageDrawable can run from the ImageView constructor, before init has created the
        // matrices.
        if (base == null) {
            return;
        }
        Drawable drawable = getDrawable();
        supp.reset();
        scale = 1f;
        // With no drawable, no measured size or no intrinsic dimensions (a colour drawable reports
        // -1), base becomes the identity.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            base.reset();
        } else {
            base.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(base);
        // postConcat applies supp after base, so zoom focus points and drag distances are in view
        // pixels.
        drawMatrix.postConcat(supp);
        setImageMatrix(drawMatrix);
    }
}
