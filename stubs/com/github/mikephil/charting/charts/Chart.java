// Stand-in for MPAndroidChart 2.x, which no registry serves. It draws nothing: it holds what the
// app sets (data, axes, marker, highlights) for a run to read back, highlights, and selects on a tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final List<Highlight> highlighted = new ArrayList<>();
    private T data;
    private MarkerView markerView;
    private OnChartValueSelectedListener listener;
    private boolean touchEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;

    public Chart(Context context) {
        super(context);
    }

    /**
     * These bodies are empty here. In MPAndroidChart they set the description and no-data texts,
     * the grid background, dragging, pinch zoom and the cap on drawn value labels, and animateX
     * runs an animation along x.
     */
    public void setDescription(String description) {}
    public void setNoDataText(String text) {}
    public void setDrawGridBackground(boolean enabled) {}
    public void setGridBackgroundColor(int color) {}
    public void setDragEnabled(boolean enabled) {}
    public void setPinchZoom(boolean enabled) {}
    public void setMaxVisibleValueCount(int count) {}
    public void animateX(int durationMillis) {}

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleXEnabled = enabled; scaleYEnabled = enabled; }
    public boolean isScaleXEnabled() { return scaleXEnabled; }
    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public boolean isScaleYEnabled() { return scaleYEnabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    public boolean isDoubleTapToZoomEnabled() { return doubleTapToZoomEnabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public MarkerView getMarkerView() { return markerView; }
    public void setMarkerView(MarkerView markerView) { this.markerView = markerView; }
    public List<Highlight> getHighlighted() { return highlighted; }
    public T getData() { return data; }

    public void setData(T data) {
        this.data = data;
        highlighted.clear();
    }

    /** Drops the data and the highlights, so the chart shows nothing. */
    public void clear() {
        data = null;
        highlighted.clear();
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Highlights the data set's entry at xIndex, in place of any other, and refreshes the marker. */
    public void highlightValue(int xIndex, int dataSetIndex) {
        highlighted.clear();
        DataSet<?> set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        Entry entry = set == null || !set.isHighlightEnabled() ? null : set.getEntryForXIndex(xIndex);
        if (entry != null) {
            Highlight highlight = new Highlight(xIndex, dataSetIndex);
            highlighted.add(highlight);
            if (markerView != null) {
                markerView.refreshContent(entry, highlight);
            }
        }
    }

    /** A tap selects the entry nearest to it, the x values spread evenly over the width. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int count = data.getXVals().size();
            // MPAndroidChart maps a touch through the chart's content area and zoom. This uses the
            // bare view width: with 5 x values on a 400-pixel view, a tap at x 200 gives round(200
            // * 4 / 400) = 2.
            int xIndex = count < 2 || getWidth() == 0 ? 0 : Math.round(event.getX() * (count - 1) / getWidth());
            Entry nearest = null;
            int nearestSet = -1;
            for (int i = 0; i < data.getDataSets().size(); i++) {
                DataSet<?> set = data.getDataSets().get(i);
                for (Entry entry : set.isHighlightEnabled() ? set.getEntries() : new ArrayList<Entry>()) {
                    if (nearest == null || Math.abs(entry.getXIndex() - xIndex) < Math.abs(nearest.getXIndex() - xIndex)) {
                        nearest = entry;
                        nearestSet = i;
                    }
                }
            }
            if (nearest == null) {
                highlighted.clear();
                if (listener != null) listener.onNothingSelected();
            } else {
                highlightValue(nearest.getXIndex(), nearestSet);
                if (listener != null) listener.onValueSelected(nearest, nearestSet, highlighted.get(0));
            }
        }
        return true;
    }
}
