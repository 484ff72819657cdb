package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's chart Description (not served by any registry here): a text drawn in the chart's corner. */
public class Description {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
