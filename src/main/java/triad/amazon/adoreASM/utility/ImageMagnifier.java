/*
 * Draws the image normally and, while a finger is down, adds a lens on top. The lens is a circle
 * around the touch point showing the same image at twice the scale, with a white ring.
 * onTouchEvent records the point and the touching flag, and onDraw reads them.
 */
package triad.amazon.adoreASM.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that shows a round, enlarged view of the image under the finger while it is pressed.
 */
public class ImageMagnifier extends ImageView {
    private static final float ZOOM = 2f;

    private final Path lens = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touching = false;
    private float touchX, touchY;

    public ImageMagnifier(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(4f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction includes the pointer index, so a second finger going down or up lands in
        // default and ends the lens, as do up and cancel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                touchX = event.getX();
                touchY = event.getY();
                break;
            default:
                touching = false;
                break;
        }
        invalidate();
        // Claiming every event keeps the stream of move events coming after the first down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!touching || getDrawable() == null) {
            return;
        }
        // A quarter of the shorter side, so a 400 x 300 view gets a 75-pixel radius.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        lens.reset();
        lens.addCircle(touchX, touchY, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(lens);
        canvas.drawColor(Color.WHITE);
        // Scaling about the touch point keeps that point fixed, so the lens enlarges the pixels
        // right under the finger. The white fill hides the normal image behind transparent areas.
        canvas.scale(ZOOM, ZOOM, touchX, touchY);
        // A second pass of the normal drawing, confined to the clipped circle.
        super.onDraw(canvas);
        canvas.restore();
        canvas.drawCircle(touchX, touchY, radius, border);
    }
}
