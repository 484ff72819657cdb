package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's XAxis (not served by any registry here): an AxisBase with a label position. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
