// Stand-in for MPAndroidChart 2.x, which no registry serves. The x values and the data sets
// drawn over them.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends DataSet<?>> {
    private final List<String> xVals;
    private final List<T> dataSets = new ArrayList<>();
    private boolean drawValues = true;

    public ChartData(List<String> xVals) {
        this.xVals = xVals;
    }

    public List<String> getXVals() { return xVals; }
    public List<T> getDataSets() { return dataSets; }
    public void addDataSet(T set) { dataSets.add(set); }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
}
