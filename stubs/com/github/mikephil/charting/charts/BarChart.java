/*
 * Draws only each set's bars, scaled so the x range and the tallest bar fill the view; unlike the
 * library, it draws no axes, grid lines, labels or legend.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Stand-in for MPAndroidChart's BarChart (not served by any registry here): holds its data and axes and draws each entry as a plain rectangle. */
public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public BarData getBarData() {
        return getData();
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (getData() != null) {
            getData().groupBars(fromX, groupSpace, barSpace);
            invalidate();
        }
    }

    /**
     * Ignored here, whereas the library widens the x range by half a bar width on each side when
     * this is enabled.
     */
    public void setFitBars(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarData data = getData();
        float half = data.getBarWidth() / 2f;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                minX = Math.min(minX, e.getX() - half);
                maxX = Math.max(maxX, e.getX() + half);
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (maxX < minX) {
            return;
        }
        if (!Float.isNaN(xAxis.getAxisMinimum())) minX = xAxis.getAxisMinimum();
        if (!Float.isNaN(xAxis.getAxisMaximum())) maxX = xAxis.getAxisMaximum();
        float top = maxY * (1f + axisLeft.getSpaceTop() / 100f);
        float scaleX = getWidth() / Math.max(maxX - minX, 1e-3f);
        float scaleY = getHeight() / (top > 0 ? top : 1f);
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                paint.setColor(set.getColor(i));
                canvas.drawRect((e.getX() - half - minX) * scaleX, getHeight() - e.getY() * scaleY,
                        (e.getX() + half - minX) * scaleX, getHeight(), paint);
            }
        }
    }
}
