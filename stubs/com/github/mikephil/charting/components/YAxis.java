package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's YAxis (not served by any registry here): an AxisBase with head room above the largest value, in percent. */
public class YAxis extends AxisBase {
    private float spaceTop;

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
