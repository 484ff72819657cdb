package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Stand-in for MPAndroidChart's LargeValueFormatter (not served by any registry here): 999 -> "999", 1000 -> "1k", 12345 -> "12.3k", 2500000 -> "2.5m" (then "b", "t"). */
public class LargeValueFormatter implements IValueFormatter, IAxisValueFormatter {
    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};
    private final DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }

    private String format(double value) {
        int step = 0;
        while (Math.abs(value) >= 999.95 && step < SUFFIX.length - 1) {
            value /= 1000;
            step++;
        }
        return format.format(value) + SUFFIX[step];
    }
}
