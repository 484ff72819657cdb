package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's XAxis (not served by any registry here): an AxisBase taking a label position it does not draw. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * Ignored here, unlike MPAndroidChart, which keeps the position.
     */
    public void setPosition(XAxisPosition position) {
    }
}
