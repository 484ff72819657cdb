package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's PieData (not served by any registry here): the one data set of a pie. */
public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }
}
