// Stand-in for MPAndroidChart 2.x, which no registry serves.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    private boolean shadowColorSameAsCandle;
    /**
     * Both start at 0 here, while MPAndroidChart starts the shadow width at 3 and the bar space at
     * 0.1.
     */
    private float shadowWidth;
    private float barSpace;
    private int increasingColor;
    private int decreasingColor;
    private int neutralColor;
    private Paint.Style increasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style decreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
    }

    public boolean getShadowColorSameAsCandle() { return shadowColorSameAsCandle; }
    public void setShadowColorSameAsCandle(boolean same) { shadowColorSameAsCandle = same; }
    public float getShadowWidth() { return shadowWidth; }
    public void setShadowWidth(float width) { shadowWidth = width; }
    public float getBarSpace() { return barSpace; }
    /**
     * No range is kept here, while MPAndroidChart clamps the bar space to between 0 and 0.45.
     */
    public void setBarSpace(float space) { barSpace = space; }
    public int getIncreasingColor() { return increasingColor; }
    public void setIncreasingColor(int color) { increasingColor = color; }
    public int getDecreasingColor() { return decreasingColor; }
    public void setDecreasingColor(int color) { decreasingColor = color; }
    public int getNeutralColor() { return neutralColor; }
    public void setNeutralColor(int color) { neutralColor = color; }
    public Paint.Style getIncreasingPaintStyle() { return increasingPaintStyle; }
    public void setIncreasingPaintStyle(Paint.Style style) { increasingPaintStyle = style; }
    public Paint.Style getDecreasingPaintStyle() { return decreasingPaintStyle; }
    public void setDecreasingPaintStyle(Paint.Style style) { decreasingPaintStyle = style; }
}
