package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's ViewPortHandler (not served by any registry here): only a parameter type of the value formatters; holds nothing. */
public class ViewPortHandler {
}
