/*
 * Draws a gauge made of a grey 270-degree track, an orange arc over the filled share of it, the
 * whole-number percentage in the centre and an optional caption near the bottom. setProgress and
 * setBottomText store a value and invalidate the view. startProgressUpdate fills the arc one unit
 * at a time through a main-looper Handler, and onDraw turns progress/max into the sweep angle and
 * the percentage.
 */
package triad.amazon.adoreASM.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270-degree arc gauge with the percentage in the middle and a caption below it.
 */
public class ArcProgress extends View {
    private static final float ARC_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress = 0;
    private int max = 100;
    private String bottomText = "";
    private Runnable stepper;
    /**
     * Bound to the main looper, so every animation step runs on the UI thread, where invalidate is
     * allowed.
     */
    private final Handler stepHandler = new Handler(Looper.getMainLooper());

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setProgress(int progress) {
        // Clamped into 0..max so onDraw's sweep never passes the track; for example, 130 with max
        // 100 stores 100.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText == null ? "" : bottomText;
        invalidate();
    }

    /** Animates the arc from 0 up to value (out of max), one step at a time on the UI thread. */
    public void startProgressUpdate(final ArcProgress arcProgress, final Activity activity, final int value, int max) {
        // A max of zero or below falls back to 100, which also keeps onDraw's divisions away from
        // zero.
        arcProgress.max = max > 0 ? max : 100;
        final int target = Math.max(0, Math.min(value, arcProgress.max));
        final Handler handler = arcProgress.stepHandler;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any stepper left from an earlier call is cancelled first, so two animations
                // never race on the same view.
                if (arcProgress.stepper != null) {
                    handler.removeCallbacks(arcProgress.stepper);
                }
                arcProgress.setProgress(0);
                arcProgress.stepper = new Runnable() {
                    @Override
                    public void run() {
                        if (arcProgress.progress < target) {
                            arcProgress.setProgress(arcProgress.progress + 1);
                            // One unit every 10 ms, so a target of 75 takes about 750 ms. Once
                            // progress reaches the target, the runnable stops reposting itself.
                            handler.postDelayed(this, 10);
                        }
                    }
                };
                handler.post(arcProgress.stepper);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        // Centres the square in the padded area and moves in by half the stroke so the thick line
        // stays inside the view.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        rect.set(left, top, left + size - stroke, top + size - stroke);
        // Android angles run clockwise from 3 o'clock, so 270 - 135 = 135 degrees starts at the
        // lower left. The 270-degree sweep then ends at the lower right, leaving the gap at the
        // bottom.
        float startAngle = 270f - ARC_ANGLE / 2f;

        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(rect, startAngle, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.rgb(255, 153, 0));
        // For example, progress 40 of 100 sweeps 108 degrees.
        canvas.drawArc(rect, startAngle, ARC_ANGLE * progress / max, false, arcPaint);

        // Integer division truncates, so 1 of 3 shows 33%.
        int percent = progress * 100 / max;
        textPaint.setTextSize(size / 4.5f);
        // Shifts the baseline by half the text height so the digits sit vertically centred on the
        // arc's centre.
        float textY = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(percent + "%", rect.centerX(), textY, textPaint);
        if (!bottomText.equals("")) {
            textPaint.setTextSize(size / 12f);
            canvas.drawText(bottomText, rect.centerX(), rect.bottom - textPaint.descent(), textPaint);
        }
    }
}
