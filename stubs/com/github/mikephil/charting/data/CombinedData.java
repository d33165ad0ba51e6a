// Stand-in for MPAndroidChart 2.x, which no registry serves. Its data sets are the candle
// data's, then the line data's.
package com.github.mikephil.charting.data;

import java.util.List;

public class CombinedData extends ChartData<DataSet<?>> {
    private CandleData candleData;
    private LineData lineData;

    public CombinedData(List<String> xVals) {
        super(xVals);
    }

    public CandleData getCandleData() { return candleData; }
    public LineData getLineData() { return lineData; }

    public void setData(CandleData data) {
        candleData = data;
        joinDataSets();
    }

    public void setData(LineData data) {
        lineData = data;
        joinDataSets();
    }

    private void joinDataSets() {
        getDataSets().clear();
        if (candleData != null) getDataSets().addAll(candleData.getDataSets());
        if (lineData != null) getDataSets().addAll(lineData.getDataSets());
    }
}
