package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Stand-in for MPAndroidChart's axis label formatter interface (not served by any registry here). */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
