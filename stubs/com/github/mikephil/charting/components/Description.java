package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's chart Description (not served by any registry here): a text drawn in the chart's corner once one is set. */
public class Description {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
