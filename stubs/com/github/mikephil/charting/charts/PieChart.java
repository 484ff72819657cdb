/*
 * Draws solid wedges with their labels but no centre hole, legend or value text, unlike the
 * library's default pie.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/** Stand-in for MPAndroidChart's PieChart (not served by any registry here): holds its data and draws each entry as an arc slice with its label. */
public class PieChart extends Chart<PieData> {
    private int entryLabelColor;
    private float entryLabelTextSize;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = getData().getDataSet();
        float total = 0f;
        for (PieEntry e : set.getValues()) {
            total += e.getValue();
        }
        if (total <= 0f) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.8f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = 270f;
        paint.setTextSize(entryLabelTextSize * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360f * e.getValue() / total;
            paint.setColor(set.getColor(i));
            // Slice space is taken off the sweep here as degrees, while the library treats it as a
            // gap in dp.
            canvas.drawArc(oval, start, Math.max(sweep - set.getSliceSpace(), 0f), true, paint);
            if (e.getLabel() != null) {
                double mid = Math.toRadians(start + sweep / 2f);
                paint.setColor(entryLabelColor);
                canvas.drawText(e.getLabel(), cx + (float) Math.cos(mid) * radius * 0.6f,
                        cy + (float) Math.sin(mid) * radius * 0.6f, paint);
            }
            start += sweep;
        }
    }
}
