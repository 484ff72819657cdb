package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's BarData (not served by any registry here): bar data sets, the bar width, and grouping of the sets' bars side by side. */
public class BarData extends ChartData<BarDataSet> {
    private float barWidth;

    public BarData(BarDataSet... sets) {
        super(sets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** Width one group takes on the x axis: a bar and a bar space per data set, plus the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSetCount() * (barWidth + barSpace) + groupSpace;
    }

    /** Moves the i-th entry of every set into group i, starting at fromX: sets side by side in order, each bar centred in its slot. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // No check here; MPAndroidChart throws when fewer than two data sets are held.
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        int groups = 0;
        for (BarDataSet set : getDataSets()) {
            groups = Math.max(groups, set.getEntryCount());
        }
        for (int i = 0; i < groups; i++) {
            float slot = fromX + i * groupWidth + groupSpace / 2f;
            for (BarDataSet set : getDataSets()) {
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(slot + (barSpace + barWidth) / 2f);
                }
                slot += barWidth + barSpace;
            }
        }
    }
}
