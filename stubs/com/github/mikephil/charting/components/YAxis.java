// Stand-in for MPAndroidChart 2.x, which no registry serves. It draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private YAxisValueFormatter valueFormatter;
    private float axisMaxValue = Float.NaN;

    public void setLabelCount(int count, boolean force) {}

    public YAxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(YAxisValueFormatter formatter) { valueFormatter = formatter; }
    /** NaN until set: then the data's maximum is the top. */
    public float getAxisMaxValue() { return axisMaxValue; }
    public void setAxisMaxValue(float max) { axisMaxValue = max; }
}
