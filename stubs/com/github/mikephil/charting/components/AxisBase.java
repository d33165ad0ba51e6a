// Stand-in for MPAndroidChart 2.x, which no registry serves. It draws nothing.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private int axisLineColor;
    private float axisLineWidth;
    private int gridColor;

    /**
     * These bodies are empty here. In MPAndroidChart they switch the drawing of grid lines, labels
     * and the axis line.
     */
    public void setDrawGridLines(boolean enabled) {}
    public void setDrawLabels(boolean enabled) {}
    public void setDrawAxisLine(boolean enabled) {}

    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public float getAxisLineWidth() { return axisLineWidth; }
    public void setAxisLineWidth(float width) { axisLineWidth = width; }
    public int getGridColor() { return gridColor; }
    public void setGridColor(int color) { gridColor = color; }
}
