/*
 * Keeps the data and description and redraws on each change; animation and highlighting only
 * invalidate here, unlike the library, which animates over the given duration and marks
 * highlighted values.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.ChartData;

/** Stand-in for MPAndroidChart's Chart base view (not served by any registry here): holds the data and description it is given; animations just redraw. */
public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private Description description;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Highlighting is not drawn here; null (or anything) just redraws. */
    public void highlightValues(Object[] highlights) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null) {
            drawData(canvas);
        }
        if (description != null && description.getText() != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(24f);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 8f, getHeight() - 8f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    protected abstract void drawData(Canvas canvas);
}
