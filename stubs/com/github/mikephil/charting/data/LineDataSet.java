// Stand-in for MPAndroidChart 2.x, which no registry serves.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private float lineWidth;
    private float circleRadius;
    private int circleColor;
    private int circleHoleColor;
    private boolean drawCircles = true;
    private float cubicIntensity;
    private int fillAlpha;
    private int fillColor;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /**
     * Both are ignored in this stub; MPAndroidChart draws the line as cubic curves and fills the
     * area under it when these are enabled.
     */
    public void setDrawCubic(boolean enabled) {}
    public void setDrawFilled(boolean enabled) {}

    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float width) { lineWidth = width; }
    public float getCircleRadius() { return circleRadius; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public int getCircleColor() { return circleColor; }
    public void setCircleColor(int color) { circleColor = color; }
    public int getCircleHoleColor() { return circleHoleColor; }
    public void setCircleColorHole(int color) { circleHoleColor = color; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public float getCubicIntensity() { return cubicIntensity; }
    public void setCubicIntensity(float intensity) { cubicIntensity = intensity; }
    public int getFillAlpha() { return fillAlpha; }
    public void setFillAlpha(int alpha) { fillAlpha = alpha; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }
}
