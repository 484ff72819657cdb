package com.github.mikephil.charting.animation;

/** Stand-in for MPAndroidChart's Easing (not served by any registry here): only the easing option names the app passes. */
public class Easing {
    public enum EasingOption {
        EaseInOutQuad
    }
}
